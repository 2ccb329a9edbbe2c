/*
 * Keeps the clear icon in step with the field's text while typing: after each edit, with
 * State.ifresume true, the icon shows for one or more characters and hides for none.
 */
package com.kf.core.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.kf.core.bean.State;

/**
 * 文本打字输入动态输入监听工具类
 */
public class TextWatcherUtil implements TextWatcher {
	private ImageView inputDel;
	private EditText input;

	public TextWatcherUtil(EditText input, ImageView inputDel) {
		super();
		this.input = input;
		this.inputDel = inputDel;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// When State.ifresume is false, edits leave the icon as it was; the other two callbacks do
		// nothing.
		if(State.ifresume){
			if (input.getEditableText().length() >= 1) {
			inputDel.setVisibility(View.VISIBLE);
		} else {
			inputDel.setVisibility(View.GONE);
		}

		}
	}

}
