package com.garrobex.ids;

/**
 * Asynchronous callback interface for challenge requests.
 *
 * Returns the request id of the originating request along with a result class
 * for succeeded or failed.
 *
 */
public interface IChallengeCallback {
    /**
     * 呼び出しインターフェースを定義します. 
     *
     * @param requestId 呼び出し元のリクエスト
     * @param result    結果コード
     */
    public void call(int requestId, int result);
}
