/*
 * Pairs a task id with an event code, converts to and from a list in that order, and bases equals
 * and hashCode on that list, so two events with matching fields compare equal.
 */
package aliyun.tts

data class AliyunTTSEvent (
  val taskId: String,
  val code: AliyunTTSEventCode
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): AliyunTTSEvent {
      val taskId = pigeonVar_list[0] as String
      val code = pigeonVar_list[1] as AliyunTTSEventCode
      return AliyunTTSEvent(taskId, code)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      taskId,
      code,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other !is AliyunTTSEvent) {
      return false
    }
    if (this === other) {
      return true
    }
    return MessageUtils.INSTANCE.deepEquals(toList(), other.toList())
  }

  override fun hashCode(): Int = toList().hashCode()
}
