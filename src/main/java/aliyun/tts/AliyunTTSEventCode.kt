/*
 * Event kinds with raw integer codes; fromRaw gives null for a code none holds.
 */
package aliyun.tts

enum class AliyunTTSEventCode(val raw: Int) {
  START(0),
  PLAY_COMPLETE(1),
  CANCEL(2),
  ERROR(3);

  companion object {
    fun fromRaw(raw: Int): AliyunTTSEventCode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
