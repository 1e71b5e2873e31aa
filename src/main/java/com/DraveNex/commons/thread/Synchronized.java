package com.DraveNex.commons.thread;

/**
 * 同期制御を行うためのクラスです．<br/>
 * createで有効にし、clearで無効にします．無効にすると待機中のスレッドは直ちに再開します．
 */
public class Synchronized {
	/** 有効状態 */
	private boolean create = false;

	/**
	 * Constructor
	 */
	public Synchronized() {
		super();
	}
	/**
	 * 有効な状態にします．
	 */
	public synchronized void create() {
		this.create = true;
	}
	/**
	 * 無効な状態にし、待機中のスレッドを再開させます．
	 */
	public synchronized void clear() {
		this.create = false;
		this.notifyAll();
	}
	/**
	 * 有効な状態かを返します．
	 * @return 有効な場合はTrue
	 */
	public synchronized boolean isCreate() {
		return this.create;
	}
	/**
	 * 有効な間、指定時間待機します．clearされた場合は直ちに戻ります．
	 * @param time 待機時間（ミリ秒）
	 * @throws InterruptedException 割り込みが発生した場合
	 */
	public synchronized void waitTime(final long time) throws InterruptedException {
		if (this.create) {
			this.wait(time);
		}
	}
}
