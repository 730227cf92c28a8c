/*
 * Small stateless helper. As a surface supplier it answers every request with a fresh, detached
 * placeholder surface. As a mapper it returns its input for opcode 0, a fixed value for opcode 2
 * and null for any other opcode.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import arch.Mapper;

import callbacks.SurfaceCallback;

import cameracore.RequestedSurface;
import cameracore.SurfaceSupplier;

import functions.SingleArgFunction;

import support.DirectExecutor;

/**
 * Function and surface provider whose behaviour is selected by {@link #opcode}.
 */
public final class DispatchFunction implements Mapper, SingleArgFunction, SurfaceSupplier {
	public final int opcode;

	public DispatchFunction(final int opcode) {
		this.opcode = opcode;
	}

	@Override
	public void onSurfaceRequested(final RequestedSurface request) {
		// Provides a detached placeholder surface of the requested size.
		final SurfaceTexture texture = new SurfaceTexture(0);
		texture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
		// The texture is detached from any GL context, so frames written to the surface are not
		// consumed by this code.
		texture.detachFromGLContext();
		final Surface surface = new Surface(texture);
		// Both the surface and its texture go to the callback, so the two can be released
		// together.
		request.provideSurface(surface, DirectExecutor.instance(), new SurfaceCallback(0, surface, texture));
	}

	@Override
	public Object apply(Object input) {
		switch (opcode) {
			case 0:
				break;
			case 2: {
				input = androidx.camera.lifecycle.f_2.b;
				break;
			}
			default: {
				return null;
			}
		}
		return input;
	}

	/**
	 * The resulting opcode is always 2, whatever the other instance holds.
	 */
	public DispatchFunction(final DispatchFunction other) {
		opcode = 2;
	}
}
