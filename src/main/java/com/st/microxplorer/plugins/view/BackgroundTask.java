package com.st.microxplorer.plugins.view;

import java.awt.Toolkit;

import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reports progress through SwingWorker's progress property and beeps when the worker finishes.
 */
public class BackgroundTask extends SwingWorker<Void, Void> {
	static final Logger LOG = LogManager.getLogger(BackgroundTask.class.getName());
	private int progress = 0;

	/** Constructor. */
	public BackgroundTask(int progress) {
		this.progress = progress;
	}

	protected Void doUpdate(int progress) {
		LOG.info("[DDR PANEL] - DoUpdate, progress: " + progress);
		// Capped at 100 because SwingWorker.setProgress rejects values above 100; doReset has no
		// cap.
		setProgress(Math.min(progress, 100));
		return null;
	}

	protected Void doReset(int progress) {
		this.progress = progress;
		LOG.info("[DDR PANEL] - DoUpdate, progress: " + progress);
		setProgress((progress));
		return null;
	}

	/*
	 * Main task. Executed in background thread.
	 */
	@Override
	protected Void doInBackground() {
		LOG.info("[DDR PANEL] - DoInBackground, progress: " + this.progress);
		// Adds one to the stored value, so a task built with 5 reports 6 once executed.
		this.progress++;
		setProgress(this.progress);
		return null;
	}

	/*
	 * Executed in event dispatching thread
	 */
	@Override
	public void done() {
		Toolkit.getDefaultToolkit().beep();
	}
}
