/*
 * One shared method codec built on NlsMessageCodec, so method calls and replies can carry the TTS
 * event types.
 */
package aliyun.tts;

import io.flutter.plugin.common.StandardMethodCodec;

import org.jetbrains.annotations.NotNull;

public final class NlsMethodCodecs {
	@NotNull
	public static final StandardMethodCodec codec = new StandardMethodCodec(new NlsMessageCodec());

	@NotNull
	public static final StandardMethodCodec getCodec() {
		return codec;
	}
}
