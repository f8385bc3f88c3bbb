/*
 * Wraps any result object with a success or error code; instances come only from the static
 * success and error factories, since both constructors are private.
 */
package com.mivitra.taxi.client.core.model.response;

import com.mivitra.analytics.ReportManager;

import java.io.Serializable;

public class AppResponse implements Serializable {

	private static final int ERROR = -1;
	private static final int SUCCESS = 1;
	
	private final int code;
	private final Object model;
	
	private AppResponse(int code, Object model) {
		this.code = code;
		this.model = model;
	}
	
	/**
	 * Reports through ReportManager only when the code is ERROR and the model is non-null, so
	 * error(null) creates a response without a report; success uses the other constructor and is
	 * never reported.
	 */
	private AppResponse(int code, String eventName, Object model) {
		this.code = code;
		this.model = model;
		if (code == ERROR && model != null) {
			// log communication error, exception...
			ReportManager.writeEventReport(eventName, model);
		}
	}
	
	public static AppResponse success(Object model) {
		return new AppResponse(SUCCESS, model);
	}
	
	/**
	 * The event name is used for the report.
	 */
	public static AppResponse error(String eventName, Object model) {
		return new AppResponse(ERROR, eventName, model);
	}
	
	public static AppResponse error(Object model) {
		return new AppResponse(ERROR, "error", model);
	}
	
	public Object getModel() {
		return model;
	}
	
	public boolean isSuccess() {
		return code == SUCCESS;
	}
}
