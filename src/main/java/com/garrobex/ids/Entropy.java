/*
 * Returns a Base64 string of 16 bytes drawn from one shared SecureRandom.
 */
package com.garrobex.ids;

import java.security.SecureRandom;

class Entropy {

    private static final SecureRandom random = new SecureRandom();

    private Entropy() {
    } // privateコンストラクタ

    // セキュアランダムな文字列の生成
    static String generate() {
        final byte[] data = new byte[16];
        random.nextBytes(data); // セキュアランダムに初期化
        return StringUtils.toBase64String(data);
    }
}
