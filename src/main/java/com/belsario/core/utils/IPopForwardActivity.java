/*
 * Hands a page the stack of earlier Activities to close from, and returns a boolean.
 */
package com.belsario.core.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 功能描述：由页面自行决定从页面堆栈中关闭哪些前序页面
 */
public interface IPopForwardActivity {

	boolean popForwardActivity(Stack<Activity> forwardActivity);
}
