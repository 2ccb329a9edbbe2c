/*
 * Single-method hook that reports one action described by a string parameter.
 */
package com.kf.gdt.interf;

/**
 * 行为上报接口
 */
public interface IGdtAction {
    void logAction(String actionParam);
}
