package aliyun.tts

/**
 * Error that a channel call can throw: the caller gets its code, message and details.
 */
class FlutterError (
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
