// Stand-in for the camera library's camera factory (compile only: the app never runs it).
package camera2;

import cameracompat.CameraManagerWrapper;

import registry.CameraRegistry;

public class CameraFactoryImpl {
	public CameraRegistry registry;
	public CameraManagerWrapper manager;
}
