/*
 * Logs that the UI part of identity management finished and counts down the latch once, which
 * releases a thread waiting on it once the count reaches zero.
 */
package com.garrobex.ids;

import java.util.concurrent.CountDownLatch;

final class IDS$ManageIdentityDoneTask implements Runnable
{
	final RequestId requestId;
	final CountDownLatch latch;

	IDS$ManageIdentityDoneTask(final RequestId requestId, final CountDownLatch latch)
	{
		this.requestId = requestId;
		this.latch = latch;
	}

	@Override
	public final void run() {
		Ln.t("IDS.do_manage_identity ui thread finished request_id=%s", new Object[] { this.requestId });
		this.latch.countDown();
	}
}
