/*
 * Outcome of one ULMethodLooper.callNext pass: stopped on success, stopped on failure, or reached
 * the end.
 */
package cn.norrovia.core;

/**
 * 用于通过反射循环调用UL层的状态信息
 *
 */
public enum ULInvokeLoopState {
	SUCCESS,
	FAILED,
	FINISH
}
