package com.lenovo.feedback.network;

/**
 * 请求结果回调接口
 */
public interface ResponseCallback {

	/**
	 * 请求完成返回结果
	 * 
	 * @param result
	 *            result = 0 网络请求成功 -1 网络请求失败 -2 请求超时 -3 用户取消
	 * @param requestUrl
	 *            请求URL
	 * @param response
	 *            网络请求成功时的响应内容
	 */
	public void onResult(Integer result, String requestUrl, String response);
}
