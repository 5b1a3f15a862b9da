package com.teldatec.game.integration;

import android.content.Intent;

/**
 * @brief 비트코인 지갑이 결제 요청에 돌려준 결과 인텐트를 읽는다.
 */
public final class BitcoinIntegration {
	private static final String INTENT_EXTRA_PAYMENT = "payment";
	private static final String INTENT_EXTRA_TRANSACTION_HASH = "transaction_hash";

	private BitcoinIntegration() {
	}

	/**
	 * @return 지갑이 보낸 거래 해시 (없으면 null)
	 */
	public static String transactionHashFromResult(Intent result) {
		return result != null ? result.getStringExtra(INTENT_EXTRA_TRANSACTION_HASH) : null;
	}

	/**
	 * @return 지갑이 보낸 결제 메시지 바이트 (없으면 null)
	 */
	public static byte[] paymentFromResult(Intent result) {
		return result != null ? result.getByteArrayExtra(INTENT_EXTRA_PAYMENT) : null;
	}
}
