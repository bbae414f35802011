/*
 * Shows the description of one group, named by the groupUri argument, and lets admins edit it.
 * onCreateView reads the argument and the app's service components and attaches
 * DescriptionFocusListener to the description field. DescriptionLoader runs between onResume and
 * onPause to fill the field, and both helpers share savedDescription through this fragment.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.ObservableMonitor;

public class GroupDetailsFragment extends Fragment {
	String groupUri;
	ServiceComponents appState;
	String savedDescription;
	TextView descriptionView;
	private final ObservableMonitor descriptionLoader;
	private final View.OnFocusChangeListener focusListener;

	public GroupDetailsFragment() {
		this.groupUri = null;
		this.savedDescription = null;
		this.appState = null;
		// The loader and the focus listener are created once per fragment and read groupUri,
		// appState and descriptionView, which onCreateView sets.
		this.descriptionLoader = new DescriptionLoader(this);
		this.focusListener = new DescriptionFocusListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_group_details, container, false);
		this.appState = Alaska.getModels();
		BbmLog.logLifecycle("onCreateView", GroupDetailsFragment.class);
		this.descriptionView = (TextView) rootView.findViewById(R.id.group_profile_description);
		this.descriptionView.setOnFocusChangeListener(this.focusListener);
		// Missing arguments become an empty uri, so a missing bundle, a missing key and an empty
		// value all end in the exception below.
		if (this.getArguments() != null) {
			this.groupUri = this.getArguments().getString("groupUri");
		}
		else {
			this.groupUri = "";
		}
		if (this.groupUri == null || this.groupUri.isEmpty()) {
			throw new IllegalStateException("GroupDetailsFragment invoked without group uri");
		}
		else {
			BbmLog.logInfoMessage("GDF:Group selected is " + this.groupUri);
			return rootView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BbmLog.logLifecycle("onResume", GroupDetailsFragment.class);
		this.descriptionLoader.start();
	}

	@Override
	public void onPause() {
		// The loader is stopped before super.onPause, mirroring onResume, which starts it after
		// super.onResume.
		this.descriptionLoader.stop();
		BbmLog.logLifecycle("onPause", GroupDetailsFragment.class);
		super.onPause();
	}
}
