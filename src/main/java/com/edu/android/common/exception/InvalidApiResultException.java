/*
 * ApiException for an API result that is present but unusable; build() creates one whose message
 * shows the offending result.
 */
package com.edu.android.common.exception;

/**
 * 非法 API 返回结果. 结果异常. 可能是系统出了问题.
 */
public class InvalidApiResultException extends ApiException {

	private static final long serialVersionUID = 6036423161815321910L;

	public InvalidApiResultException() {
		super();
	}

	public InvalidApiResultException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidApiResultException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

	public InvalidApiResultException(Throwable cause) {
		super(cause);
	}

	/**
	 * A null result gives the message "result == null"; any other result gives "result=" plus its
	 * toString(), e.g. "result={code:0}".
	 */
	public static InvalidApiResultException build(Object local) {
		InvalidApiResultException ex;
		if (local == null) {
			ex = new InvalidApiResultException("result == null");
		} else {
			ex = new InvalidApiResultException("result=" + local.toString());
		}
		return ex;
	}
}
