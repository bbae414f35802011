/*
 * Shows the upgrade-needed layout and wires its upgrade button to UpgradeClickListener with this
 * activity.
 */
package com.IXTENO.setup;

import android.os.Bundle;
import android.widget.Button;

import com.IXTENO.R;

public class UpgradeActivity extends SetupBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup2_upgrade_needed);

		// Looked up after setContentView, which findViewById needs.
		Button upgrade = (Button) findViewById(R.id.upgrade_button);
		upgrade.setOnClickListener(new UpgradeClickListener(this));
	}
}
