/*
 * Result a looped method returns; NULL lets ULMethodLooper move on to the next object.
 */
package cn.norrovia.core;

/**
 * UL层接受和转化事件的状态信息
 *
 */
public enum ULInvokeState {
	NULL,
	SUCCESS,
	FAILED
}
