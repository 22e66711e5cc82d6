package net.cyneza.credit.api;

public class EventListener {
	private static final String TAG = "------------->" == null ? "EventListener"
			: "------------->";

	public void onStart() {
	}

	public void onFinish() {
	}
}
