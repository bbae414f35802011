package com.garrobex.ids;

/**
 * これは，非同期のコールバックインターフェースです．
 * <p>トークンをクリアするための要求です．
 * </p>
 *
 */
public interface IClearTokenCallback {
    /**
     * 呼び出しインターフェースを定義します. 
     * 
     * @param requestId 呼び出し元の ID
     * @param tokenId   クリアしたトークン ID を要求
     */
    public void call(int requestId, int tokenId);
}
