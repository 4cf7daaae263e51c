/*
 * Reports an image's rotation angle in degrees and its EXIF orientation code.
 */
package h.c.a.b.c.image;

public interface OrientedImage
{
	int getRotationAngle();
	int getExifOrientation();
}
