/*
 * Exposes a speech-synthesis interface to Flutter by registering one BasicMessageChannel handler
 * per method on a BinaryMessenger. Each handler reads a positional argument list, calls the
 * matching AliyunTTSApi method, and replies with a one-element list holding the return value or
 * null. If the call throws, it replies instead with the list that MessageUtils.INSTANCE.wrapError
 * builds from the Throwable. Per the method docs, initialize yields the Long session id that play,
 * stop, setSpeed and dispose take. Passing a null api to setUp removes all five handlers instead
 * of installing them.
 */
package aliyun.tts

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import org.json.JSONException

/**
 * 通过 Flutter 消息通道提供的语音合成接口。
 */
interface AliyunTTSApi {

    /**
     * 初始化语音合成SDK。
     * @param appKey 生成的appkey
     * @param token 生成的token
     * @return 语音合成实例的任务Id
     */
    @Throws(JSONException::class)
    fun initialize(appKey: String, token: String): Long

    /**
     * 开始文本转语音服务。
     *
     * @param sessionId initialize() 返回的任务实例任务Id
     * @param text  待合成文本
     * @param taskId 任务Id，随事件返回
     */
    fun play(sessionId: Long, text: String, taskId: String)

    /**
     * 停止文本转语音服务。
     *
     * @param sessionId initialize() 返回的任务实例任务Id
     * @param taskId 任务Id，可为空。
     */
    fun stop(sessionId: Long, taskId: String?)

    /**
     * 设置语音合成语速。
     *
     * @param sessionId initialize() 返回的任务实例
     * @param speed 语速
     */
    fun setSpeed(sessionId: Long, speed: Double)

    /**
     * Destroys the instance tied to the given session ID.
     *
     * @param sessionId initialize() 返回的任务实例
     */
    fun dispose(sessionId: Long)

    companion object {
        /** The codec used by AliyunTTSApi. */
        val codec: MessageCodec<Any?> by lazy {
            // The lazy delegate builds this codec once, on first access, and every channel that
            // setUp creates is given this single instance.
            NlsMessageCodec()
        }

        /** Sets up an instance of `AliyunTTSApi` to handle messages through the `binaryMessenger`.  */
        @JvmOverloads
        fun setUp(binaryMessenger: BinaryMessenger, api: AliyunTTSApi?,
                  messageChannelSuffix: String = "" ) {
            // With suffix "a" each channel name ends in ".a", for example
            // "...AliyunTTSApi.initialize.a", while an empty suffix leaves the names bare, so
            // setUp calls with different suffixes register distinct channel names on one
            // messenger.
            val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""


                // The Dart side must send on exactly this name, which is built from the fixed
                // prefix, the method name and the suffix.
                val initializeChannel =
                        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.aliyun_nls_sdk.AliyunTTSApi.initialize$separatedMessageChannelSuffix", codec)
                // The same api null check is repeated for each channel, so each channel gets
                // either a fresh handler or a null one.
                if (api != null) {
                    initializeChannel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // These casts run before the try block, so a missing or mistyped argument
                        // throws from the handler rather than being turned into an error reply.
                        val appKeyArg = args[0] as String
                        val tokenArg = args[1] as String
                        var wrapped: List<Any?>
                        try {
                            // Wrapping the result in a one-element list gives success replies the
                            // same list shape as error replies.
                            wrapped = listOf<Any?>(api.initialize(appKeyArg, tokenArg))
                        } catch (exception: Throwable) {
                            // Catching Throwable rather than Exception means even Errors from the
                            // api become an error reply, so reply.reply is still reached.
                            wrapped = MessageUtils.INSTANCE.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    // A null handler unregisters this channel, so later messages on it are no
                    // longer dispatched to any api.
                    initializeChannel.setMessageHandler(null)
                }



                val playChannel =
                        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.aliyun_nls_sdk.AliyunTTSApi.play$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    playChannel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // The sessionId must arrive as a Long, the same type that initialize returns.
                        val sessionIdArg = args[0] as Long
                        val textArg = args[1] as String
                        val taskIdArg = args[2] as String
                        var wrapped: List<Any?>
                        try {
                            api.play(sessionIdArg, textArg, taskIdArg)
                            // play returns nothing, so success is signalled by a list holding one
                            // null.
                            wrapped = listOf<Any?>(null)
                        } catch (exception: Throwable) {
                            wrapped = MessageUtils.INSTANCE.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    playChannel.setMessageHandler(null)
                }



                val stopChannel =
                        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.aliyun_nls_sdk.AliyunTTSApi.stop$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    stopChannel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val sessionIdArg = args[0] as Long
                        // The nullable cast lets a null taskId reach stop unchanged.
                        val taskIdArg = args[1] as String?
                        var wrapped: List<Any?>
                        try {
                            api.stop(sessionIdArg, taskIdArg)
                            wrapped = listOf<Any?>(null)
                        } catch (exception: Throwable) {
                            wrapped = MessageUtils.INSTANCE.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    stopChannel.setMessageHandler(null)
                }



                val setSpeedChannel =
                        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.aliyun_nls_sdk.AliyunTTSApi.setSpeed$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    setSpeedChannel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val sessionIdArg = args[0] as Long
                        // The speed must arrive as a Double, so an integer value in this position
                        // fails the cast before setSpeed runs.
                        val speedArg = args[1] as Double
                        var wrapped: List<Any?>
                        try {
                            api.setSpeed(sessionIdArg, speedArg)
                            wrapped = listOf<Any?>(null)
                        } catch (exception: Throwable) {
                            wrapped = MessageUtils.INSTANCE.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    setSpeedChannel.setMessageHandler(null)
                }



                val disposeChannel =
                        BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.aliyun_nls_sdk.AliyunTTSApi.dispose$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    disposeChannel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // dispose takes only the session id, so only index 0 is read.
                        val sessionIdArg = args[0] as Long
                        var wrapped: List<Any?>
                        try {
                            // The reply follows the same shape as play, stop and setSpeed: one
                            // null on success, or the wrapError list on failure.
                            api.dispose(sessionIdArg)
                            wrapped = listOf<Any?>(null)
                        } catch (exception: Throwable) {
                            wrapped = MessageUtils.INSTANCE.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    disposeChannel.setMessageHandler(null)
                }

        }
    }
}
