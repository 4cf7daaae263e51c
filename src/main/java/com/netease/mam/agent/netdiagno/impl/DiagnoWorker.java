/*
 * Runs on its own thread, taking diagnosis requests from a shared blocking queue, letting each
 * request's listener veto the start, running the diagnosis through the NetDiagnoService singleton
 * and handing the result back to that listener.
 */
package com.netease.mam.agent.netdiagno.impl;

import com.netease.mam.agent.netdiagno.DiagnoRequest;
import com.netease.mam.agent.netdiagno.NetDiagnoResult;
import com.netease.mam.agent.netdiagno.NetDiagnoseConfig;
import com.netease.mam.agent.netdiagno.NetworkDiagnoListener;

import java.util.concurrent.BlockingQueue;

public class DiagnoWorker implements Runnable {
	private volatile boolean stopped = false;
	private BlockingQueue<DiagnoRequest> queue;

	private NetDiagnoseConfig config;

	public DiagnoWorker(BlockingQueue<DiagnoRequest> queue) {
		this.queue = queue;
	}

	private NetDiagnoResult diagnose(DiagnoRequest diagnoRequest) {
		NetDiagnoService netDiagnoService = NetDiagnoService.getInstance();
		NetDiagnoResult result = netDiagnoService.diagno(diagnoRequest);

		return result;
	}

	@Override
	public void run() {
		while (!stopped && !Thread.currentThread().isInterrupted()) {
			NetDiagnoResult result = null;
			DiagnoRequest request = null;
			try {
				request = queue.take();
				// A stop made while blocked in take() is only seen once a request arrives, and
				// that request then gets neither a diagnosis nor a callback.
				if (!stopped) {
					NetworkDiagnoListener callback = request.listener;
					if (callback != null && callback.onPreDiagnoseStartCheck(request)) {
						result = diagnose(request);
					}
				}
			} catch (InterruptedException e1) {
				NetDiagLog.debug(e1.getMessage());
				// Re-sets the interrupt flag so the loop condition ends the worker; request is
				// still null here, so no callback follows.
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				NetDiagLog.debug(e.getMessage());
			}
			try {
				// Every taken request reaches its listener, with a null result when the pre-check
				// refused, the target was null or an exception occurred.
				if (!stopped && request != null && request.listener != null) {
					request.listener.onDiagnoFinished(result);
				}
			} catch (Exception e) {
				NetDiagLog.debug(e.getMessage());
			}
		}
	}

	public void stop() {
		this.stopped = true;
	}
}
