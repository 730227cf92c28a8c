// Stand-in for the barcode detector library's client (zzh); decodes with ZXing.
package com.google.mlkit.vision.barcode.internal;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import events.Payload;

import tasks.TaskThreads;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class zzh {
	// Closed.
	public final AtomicBoolean M = new AtomicBoolean();
	public final TaskThreads N = new TaskThreads();
	// Its N is the cancellation token; nothing cancels here, so it stays null.
	public final Payload O = new Payload(0, null);
	// Decoding runs here, one frame at a time, so the one reader serves.
	public final ExecutorService P = Executors.newSingleThreadExecutor();
	public final MultiFormatReader reader = new MultiFormatReader();

	public zzh() {
		reader.setHints(Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE));
	}

	// BarcodeAnalyzer checks M and submits under the same lock. Queued frames still finish.
	public synchronized void close() {
		M.set(true);
		P.shutdown();
	}
}
