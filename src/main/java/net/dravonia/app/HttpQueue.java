package net.dravonia.app;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A single process-wide FIFO of HttpReq. All access is synchronized on inQueue.
 */
public class HttpQueue {

	private static HttpQueue singleton = new HttpQueue();

	Queue<HttpReq> inQueue;

	private HttpQueue() {
		inQueue = new LinkedList<HttpReq>();
	}
	
	/**
	 * Add new Http-Request into the queue
	 * 
	 * @param mr
	 *            HttpReq object
	 * 
	 * @return false if the queue is full, otherwise true
	 */
	public boolean addHttpReq(HttpReq mr) {
		synchronized (inQueue) {
			// At most 100 pending requests are held, and any further request is rejected.
			if (inQueue.size()<100) {
				inQueue.add(mr);
			} else {
				Log.e("HttpQueue", "Http-Queue is full!");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Get next request object from queue
	 * 
	 * @return HttpReq object
	 * 
	 */
	public HttpReq getNextRequest() {
		synchronized (inQueue) {
			// poll returns null when the queue is empty.
			return inQueue.poll();
		}
	}
	
	/**
	 * Get singleton instance of HttpQueue
	 * 
	 * @return HttpQueue object
	 */
	public static HttpQueue getInstance() {
		return singleton;
	}
}
