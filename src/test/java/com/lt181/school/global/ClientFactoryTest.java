/*
 * Pins getMapUrl's exact output. The second coordinate argument is written first in both center
 * and markers, and a size such as 640x400 splits into width and height. The short form swaps the
 * base file's name for the id plus .png.
 */
package com.lt181.school.global;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClientFactoryTest {

	@Test
	public void mapUrlFromPositionZoomSizeAndIcon() {
		assertEquals("http://api.map.baidu.com/staticimage?center=121.47,31.23&width=640"
				+ "&height=400&zoom=15&markers=121.47,31.23&markerStyles=-1,"
				+ "http://127.0.0.1:8181/files/major.png",
				ClientFactory.getMapUrl(31.23, 121.47, 15, "640x400",
						"http://127.0.0.1:8181/files/major.png"));
	}

	/** The short form: a 320x200 map whose icon is fileID.png beside baseFile. */
	@Test
	public void mapUrlWithIconBesideBaseFile() {
		assertEquals("http://api.map.baidu.com/staticimage?center=121.47,31.23&width=320"
				+ "&height=200&zoom=12&markers=121.47,31.23&markerStyles=-1,"
				+ "http://127.0.0.1:8181/files/7.png",
				ClientFactory.getMapUrl(31.23, 121.47, 12,
						"http://127.0.0.1:8181/files/major.png", 7));
	}
}
