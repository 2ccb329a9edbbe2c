/*
 * Toggles the paired icon on focus changes: gaining focus with State.ifresume true shows it only
 * if the field holds text, and losing focus always hides it.
 */
package com.kf.core.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.kf.core.bean.State;

/**
 * 输入框焦点改变监听工具类
 */
public class FocusChangeUtil implements View.OnFocusChangeListener {
	private EditText editText;
	private ImageView imageView;

	public FocusChangeUtil(EditText editText, ImageView imageView) {
		super();
		this.editText = editText;
		this.imageView = imageView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// With State.ifresume false, gaining focus leaves the icon's visibility as it was.
			if(State.ifresume){
				if (editText.getEditableText().length() >= 1) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

}
