/*
 * Walks the user through reporting a problem in stages: a form for email and incident id, a
 * generating phase and a sent confirmation, after which the screen closes. The step field drives
 * everything. advanceStep maps the current step through ReportStepSwitchMap and calls setStep,
 * which swaps the visible step view, sets the header buttons and starts the email task when
 * generating. Text watchers on both fields, together with updateUploadButtonState, keep upload
 * enabled only for a valid email and incident id. A device info observer runs between onResume and
 * onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.voice.VolumeStreamActivityListener;
import com.IXTENO.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportProblemActivity extends BaseActivity
{

	private HeaderButtonActionBar headerBar;

	private View rootView;

	private View step1View;

	TextView devicePinText;

	EditText emailField;

	EditText incidentField;

	Button uploadButton;

	private Button emailButton;

	private View step2View;

	ProgressBar progressBar;

	TextView reportStatus;

	private View step3View;

	private TextView sentLabel;

	private TextView incidentLabel;

	protected BbmdsModel service = Alaska.getMessageModel();

	/**
	 * Read when the sent step is shown, where it decides whether the sent label is visible.
	 */
	boolean autoFillEnabled = true;

	private final View.OnTouchListener touchListener = new RootTouchListener(this);

	private final TextWatcher emailWatcher = new ReportFormTextWatcher(this);

	private final TextWatcher incidentWatcher = new ReportEmailTextWatcher(this);

	boolean reportGenerated = false;

	public ObservableMonitor lifecycleObserver = new DeviceInfoTask(this);

	/**
	 * Starts at FORM. ReportStepSwitchMap.cases is indexed with step - 1, so every step value must
	 * be at least 1 and within that table.
	 */
	int step = ReportStep.FORM;

	/**
	 * Absent until the generating step creates an EmailSendTask; each entry into that step
	 * replaces the stored task.
	 */
	com.google.common.base.Optional<EmailSendTask> reportTask = com.google.common.base.Optional.absent();

	com.google.common.base.Optional<LogUploadTask> sendTasks = com.google.common.base.Optional.absent();

	// Moves on to the step that follows the current one
	static void advanceStep(ReportProblemActivity activity)
	{
		// Each step's mapped case names the next step: case 1 goes to GENERATING, case 2 to SENT
		// and case 3 to DONE. Any other case leaves the step unchanged.
		switch (ReportStepSwitchMap.cases[activity.step - 1])
		{
			case 1:
				activity.setStep(ReportStep.GENERATING);
				break;
			case 2:
				activity.setStep(ReportStep.SENT);
				break;
			case 3:
				activity.setStep(ReportStep.DONE);
				break;
			default:
				break;
		}
	}

	static void updateUploadButtonState(ReportProblemActivity activity)
	{
		activity.uploadButton.setEnabled(Patterns.EMAIL_ADDRESS.matcher(activity.emailField.getText()).matches() && activity.isIncidentIdValid());
	}

	static String getDevicePin(ReportProblemActivity activity)
	{
		// The model's personal message is returned as is. A null or empty one falls back to the
		// fixed eight-zero string.
		String pin = activity.service.getPersonalMessage();
		return TextUtils.isEmpty(pin) ? "00000000" : pin;
	}

	public ReportProblemActivity()
	{
		// Callbacks are registered in the constructor, before onCreate runs.
		addCallback(new BottomUpTransition());
		addCallback(new VolumeStreamActivityListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_problem);
		this.headerBar = new HeaderButtonActionBar(this, getString(R.string.report_problem_activity_report_a_problem), getString(R.string.cancel_narrowbutton), getString(R.string.done));
		// Done starts disabled, and setStep enables it only on the sent step.
		this.headerBar.setPositiveButtonEnabled(false);
		this.headerBar.setNegativeButtonOnClickListener(new HeaderCancelClickListener(this));
		this.headerBar.setPositiveButtonOnClickListener(new ReportProblemFinishClickListener(this));
		ActionBar actionBar = getActionBar();
		// The header fills the action bar.
		actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.rootView = findViewById(R.id.activity_report_problem_root_view);
		this.rootView.setOnTouchListener(this.touchListener);
		this.step1View = findViewById(R.id.activity_report_problem_step01_view);
		this.devicePinText = ((TextView)findViewById(R.id.device_pin_text));
		this.emailField = ((EditText)findViewById(R.id.email_field));
		this.emailField.addTextChangedListener(this.emailWatcher);
		this.incidentField = ((EditText)findViewById(R.id.incident_field));
		this.incidentField.addTextChangedListener(this.incidentWatcher);
		this.uploadButton = ((Button)findViewById(R.id.upload_button));
		this.uploadButton.setOnClickListener(new UploadClickListener(this));
		this.emailButton = ((Button)findViewById(R.id.email_button));
		this.emailButton.setOnClickListener(new EmailClickListener(this));
		this.step2View = findViewById(R.id.activity_report_problem_step02_view);
		this.progressBar = ((ProgressBar)findViewById(R.id.progress_bar));
		this.reportStatus = ((TextView)findViewById(R.id.report_status));
		this.step3View = findViewById(R.id.activity_report_problem_step03_view);
		this.sentLabel = ((TextView)findViewById(R.id.problem_report_sent_label));
		this.incidentLabel = ((TextView)findViewById(R.id.incident_label));

		Intent intent = getIntent();
		// An incident id passed in the intent is put into the field. Because the watcher is
		// already attached, it runs for this text too. A missing or empty extra leaves the field
		// blank.
		final String extra = intent.getStringExtra("incidentId");

		if (!TextUtils.isEmpty(extra)) {
			this.incidentField.setText(extra);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.lifecycleObserver.start();
	}

	@Override
	protected void onPause()
	{
		this.lifecycleObserver.stop();
		super.onPause();
	}

	final boolean isIncidentIdValid()
	{
		// matches() needs the whole text to be INC followed by exactly twelve digits.
		// INC000000000123 passes, while INC123 and inc000000000123 fail.
		return this.incidentField.getText().toString().matches("INC[0-9]{12}");
	}

	private void setStep(int newStep)
	{
		// The keyboard is hidden on every step change. DONE closes the screen before any view is
		// touched.
		ToastUtil.hideKeyboard(this, true);
		this.step = newStep;
		if (this.step == ReportStep.DONE)
		{
			finish();
		}
		else
		{
			// At most one of the three step views is visible. Cancel is disabled only on SENT, and
			// Done is enabled only there.
			this.step1View.setVisibility(this.step == ReportStep.FORM ? View.VISIBLE : View.GONE);
			this.step2View.setVisibility(this.step == ReportStep.GENERATING ? View.VISIBLE : View.GONE);
			this.step3View.setVisibility(this.step == ReportStep.SENT ? View.VISIBLE : View.GONE);
			this.headerBar.setNegativeButtonEnabled(this.step != ReportStep.SENT);
			this.headerBar.setPositiveButtonEnabled(this.step == ReportStep.SENT);
			// Per-step work goes through the same switch map as advanceStep. Mapped case 2 shows
			// the generating text and starts a new EmailSendTask stored in reportTask. Case 3
			// shows the incident label only for a valid id, and case 4 finishes.
			switch (ReportStepSwitchMap.cases[this.step - 1])
			{
				default:
					return;
				case 2:
					this.reportStatus.setText(R.string.report_problem_activity_generating_report);
					reportTask = com.google.common.base.Optional.of(new EmailSendTask(this));
					this.reportTask.get().execute(new Void[0]);
					break;
				case 3:
					this.sentLabel.setVisibility(this.autoFillEnabled ? View.VISIBLE : View.GONE);
					if (isIncidentIdValid())
					{
						// The field's current text fills the format argument, so INC000000000123
						// is inserted into the incident id string.
						this.incidentLabel.setText(getString(R.string.report_problem_activity_incident_id, new Object[]
								{
										this.incidentField.getText()
								}));
						this.incidentLabel.setVisibility(View.VISIBLE);
						break;
					}
					this.incidentLabel.setVisibility(View.GONE);
					break;
				case 4:
					finish();
			}
		}
	}

	static String urlEncode(String s)
	{
		try
		{
			// UTF-8 support is required on every Java platform, so the catch only logs and returns
			// an empty string. Spaces are encoded as + in the form-encoding style.
			s = URLEncoder.encode(s, "UTF-8");
			return s;
		}
		catch (UnsupportedEncodingException ex)
		{
			BbmLog.logError(ex);
		}
		return "";
	}
}
