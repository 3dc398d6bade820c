package aliyun.tts;

import io.flutter.plugin.common.StandardMethodCodec;

/**
 * Method codec built on NlsMessageCodec, shared by every channel that uses it.
 */
public final class NlsMethodCodecs {
	@ti.l_2
	public static final StandardMethodCodec codec = new StandardMethodCodec(new NlsMessageCodec());

	@ti.l_2
	public static final StandardMethodCodec getCodec() {
		return codec;
	}
}
