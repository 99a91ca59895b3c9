/*
 * Utility functions for a camera plugin. They toggle window fullscreen flags, apply
 * capture-request options, and read camera characteristics to pick AE modes, a camera id to skip
 * and a stabilization mode. They register or clear message-channel handlers for three APIs,
 * convert work enums and ints in both directions, and bridge deferred results and jobs to futures.
 * Two pairs of functions write and read content-URI sets and network requests as byte arrays, and
 * each pair must keep the same field order.
 */
package app.camerax.util

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import androidx.lifecycle.ErrorReporter
import androidx.lifecycle.MutableLiveData
import assertion.Assertions
import builder.HashSetBuilder
import callback.CompletionCallback
import camera2compat.CameraCharacteristicsCompat
import camera2compat.CameraIdChecks
import camera2compat.DoNotDisturbException
import camera2impl.CameraCharacteristicsImpl
import cameraconfig.CaptureType
import cameraconfig.UseCaseConfig
import cameramanager.CameraManagerCompat
import channel.MessageChannel
import common.ListenableFutureTag
import function.Mapper
import function.Producer
import future.CancellationFuture
import future.CompleterState
import future.ResolvableFuture
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import messenger.BinaryMessenger
import messenger.MessageCodec
import network.NetworkRequestHolder
import network.NetworkRequestHolderFactory
import pigeon.AspectRatioStrategyHandler
import pigeon.ImageAnalysisHandler
import pigeon.PigeonApi
import pigeon.ResolutionStrategy
import pigeon.ResolutionStrategyHandler
import pigeon.StandardMessageCodec
import precondition.Preconditions
import stabilization.StabilizationMode
import usecase.UseCase
import windowinsets.WindowInsetsHelper
import work.BackoffPolicy
import work.ContentUriItem
import work.EnqueueRunnable
import work.NetworkType
import work.Operation
import work.OutOfQuotaPolicy
import work.WorkState

fun setFullscreen(window: Window, fullscreen: Boolean) {
    // The newest API branch is checked first, so a device on API 35 or later never reaches the API
    // 30 helper.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        WindowInsetsHelper.setFullscreenApi35(window, fullscreen)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowInsetsHelper.setFullscreenApi30(window, fullscreen)
    } else {
        @Suppress("DEPRECATION")
        if (!fullscreen) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv() and
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv() and
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
        } else {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }
}

fun singletonSet(element: Any?): Set<Any?> = java.util.Collections.singleton(element)

fun Set<ContentUriItem>.serializeContentUris(): ByteArray {
    // An empty set gives a zero-length array, and byteArrayToContentUris turns a zero-length array
    // back into an empty set.
    if (isEmpty()) return ByteArray(0)
    // The layout is an int count, then for each item its URI string and its boolean.
    // byteArrayToContentUris reads the fields in exactly this order.
    return ByteArrayOutputStream().use { byteArrayOutputStream ->
        ObjectOutputStream(byteArrayOutputStream).use { out ->
            out.writeInt(size)
            for (item in this) {
                // writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form is
                // longer than 65535 bytes.
                out.writeUTF(item.uri.toString())
                out.writeBoolean(item.forDescendants)
            }
        }
        // This read happens after the inner use block has closed the ObjectOutputStream, which
        // flushes its buffered data. Reading the bytes inside that block could return a truncated
        // stream.
        byteArrayOutputStream.toByteArray()
    }
}

fun setUpAspectRatioStrategyMessages(
    binaryMessenger: BinaryMessenger,
    api: PigeonApi?
) {
    // With a null api, handlers are only being cleared, so a fresh StandardMessageCodec is enough
    // to build the channels.
    val codec: MessageCodec = if (api != null) api.registrar.getCodec() else StandardMessageCodec(0)
    run {
        val defaultConstructorChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_defaultConstructor", codec, null, 2)
        // The second handler argument runs 0 to 4 in channel order, which ties each handler
        // instance to one channel name. Passing a null api instead unregisters all five channels.
        if (api != null) {
            defaultConstructorChannel.setMessageHandler(AspectRatioStrategyHandler(api, 0))
        } else {
            defaultConstructorChannel.setMessageHandler(null)
        }
    }
    run {
        val ratio_16_9FallbackAutoStrategyChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.ratio_16_9FallbackAutoStrategy", codec, null, 2)
        if (api != null) {
            ratio_16_9FallbackAutoStrategyChannel.setMessageHandler(AspectRatioStrategyHandler(api, 1))
        } else {
            ratio_16_9FallbackAutoStrategyChannel.setMessageHandler(null)
        }
    }
    run {
        val ratio_4_3FallbackAutoStrategyChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.ratio_4_3FallbackAutoStrategy", codec, null, 2)
        if (api != null) {
            ratio_4_3FallbackAutoStrategyChannel.setMessageHandler(AspectRatioStrategyHandler(api, 2))
        } else {
            ratio_4_3FallbackAutoStrategyChannel.setMessageHandler(null)
        }
    }
    run {
        val getFallbackRuleChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.getFallbackRule", codec, null, 2)
        if (api != null) {
            getFallbackRuleChannel.setMessageHandler(AspectRatioStrategyHandler(api, 3))
        } else {
            getFallbackRuleChannel.setMessageHandler(null)
        }
    }
    run {
        val getPreferredAspectRatioChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.getPreferredAspectRatio", codec, null, 2)
        if (api != null) {
            getPreferredAspectRatioChannel.setMessageHandler(AspectRatioStrategyHandler(api, 4))
        } else {
            getPreferredAspectRatioChannel.setMessageHandler(null)
        }
    }
}

fun setUpResolutionStrategyMessages(
    binaryMessenger: BinaryMessenger,
    api: ResolutionStrategy?
) {
    // The codec comes from the registrar of the ResolutionStrategy argument itself, unlike the
    // other two setup functions, which take a PigeonApi.
    val codec: MessageCodec = if (api != null) api.registrar.getCodec() else StandardMessageCodec(0)
    run {
        val defaultConstructorChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.pigeon_defaultConstructor", codec, null, 2)
        // The handler index runs 0 to 3 in channel order. A null api clears all four channels.
        if (api != null) {
            defaultConstructorChannel.setMessageHandler(ResolutionStrategyHandler(api, 0))
        } else {
            defaultConstructorChannel.setMessageHandler(null)
        }
    }
    run {
        val highestAvailableStrategyChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.highestAvailableStrategy", codec, null, 2)
        if (api != null) {
            highestAvailableStrategyChannel.setMessageHandler(ResolutionStrategyHandler(api, 1))
        } else {
            highestAvailableStrategyChannel.setMessageHandler(null)
        }
    }
    run {
        val getBoundSizeChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getBoundSize", codec, null, 2)
        if (api != null) {
            getBoundSizeChannel.setMessageHandler(ResolutionStrategyHandler(api, 2))
        } else {
            getBoundSizeChannel.setMessageHandler(null)
        }
    }
    run {
        val getFallbackRuleChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getFallbackRule", codec, null, 2)
        if (api != null) {
            getFallbackRuleChannel.setMessageHandler(ResolutionStrategyHandler(api, 3))
        } else {
            getFallbackRuleChannel.setMessageHandler(null)
        }
    }
}

fun setUpImageAnalysisMessages(
    binaryMessenger: BinaryMessenger,
    api: PigeonApi?
) {
    val codec: MessageCodec = if (api != null) api.registrar.getCodec() else StandardMessageCodec(0)
    run {
        val defaultConstructorChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.pigeon_defaultConstructor", codec, null, 2)
        // The handler index runs 0 to 3 in channel order: constructor, setAnalyzer, clearAnalyzer,
        // setTargetRotation.
        if (api != null) {
            defaultConstructorChannel.setMessageHandler(ImageAnalysisHandler(api, 0))
        } else {
            defaultConstructorChannel.setMessageHandler(null)
        }
    }
    run {
        val setAnalyzerChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setAnalyzer", codec, null, 2)
        if (api != null) {
            setAnalyzerChannel.setMessageHandler(ImageAnalysisHandler(api, 1))
        } else {
            setAnalyzerChannel.setMessageHandler(null)
        }
    }
    run {
        val clearAnalyzerChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.clearAnalyzer", codec, null, 2)
        if (api != null) {
            clearAnalyzerChannel.setMessageHandler(ImageAnalysisHandler(api, 2))
        } else {
            clearAnalyzerChannel.setMessageHandler(null)
        }
    }
    run {
        val setTargetRotationChannel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setTargetRotation", codec, null, 2)
        if (api != null) {
            setTargetRotationChannel.setMessageHandler(ImageAnalysisHandler(api, 3))
        } else {
            setTargetRotationChannel.setMessageHandler(null)
        }
    }
}

fun bytesToFrames(bytes: Long, bytesPerFrame: Int): Long {
    val divisor = bytesPerFrame.toLong()
    // Rejects zero or negative sizes before dividing.
    Preconditions.checkArgument("bytesPerFrame must be greater than 0.", divisor > 0L)
    // Integer division truncates, so 1003 bytes at 4 bytes per frame gives 250 frames.
    return bytes / divisor
}

fun stateToInt(state: WorkState): Int {
    // The result is the enum ordinal for ordinals 0 to 5. A round trip through intToState holds
    // only if WorkState declares ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED in that
    // order.
    return when (state.ordinal) {
        0 -> 0
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        5 -> 5
        else -> {
            // The fallback 0 is returned only if Assertions.fail returns normally.
            Assertions.fail()
            0
        }
    }
}

@Throws(IOException::class)
fun byteArrayToNetworkRequest(bytes: ByteArray): NetworkRequestHolder {
    // Below API 28, or for an empty array, no stream is read and the holder wraps null. This
    // mirrors what networkRequestToByteArray writes in those cases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && bytes.size != 0) {
        return ByteArrayInputStream(bytes).use { byteArrayInputStream ->
            ObjectInputStream(byteArrayInputStream).use { input ->
                // Transport types come first, then capabilities.
                val transportCount = input.readInt()
                // A negative count read from corrupt data makes IntArray throw. A truncated stream
                // throws EOFException, which propagates to the caller, unlike
                // byteArrayToContentUris.
                val transports = IntArray(transportCount)
                for (index in 0 until transportCount) {
                    transports[index] = input.readInt()
                }
                val capabilityCount = input.readInt()
                val capabilities = IntArray(capabilityCount)
                for (index in 0 until capabilityCount) {
                    capabilities[index] = input.readInt()
                }
                // The factory takes capabilities first and transports second, which is the reverse
                // of the order they are read from the stream.
                NetworkRequestHolderFactory.create(capabilities, transports)
            }
        }
    }
    return NetworkRequestHolder(null)
}

fun validateReflection(errorMessage: String, block: Producer): Boolean {
    try {
        // The block must produce a Boolean; any other result throws ClassCastException out of this
        // function.
        val valid = block.produce() as Boolean
        if (!valid) {
            Log.e("ReflectionGuard", errorMessage)
        }
        return valid
    } catch (e: ClassNotFoundException) {
        Log.e("ReflectionGuard", "ClassNotFound: $errorMessage")
    } catch (e: NoSuchMethodException) {
        Log.e("ReflectionGuard", "NoSuchMethod: $errorMessage")
    }
    return false
}

@Suppress("UNCHECKED_CAST")
fun setCaptureRequestOption(builder: CaptureRequest.Builder, key: Any?, value: Any?) {
    // Keys that are not CaptureRequest.Key instances are ignored without logging.
    if (key != null && key is CaptureRequest.Key<*>) {
        try {
            builder.set(key as CaptureRequest.Key<Any?>, value)
        } catch (e: IllegalArgumentException) {
            Log.w(
                "CXCP",
                "Failed to set [" + key.name + ": " + value + "] on CaptureRequest.Builder", e
            )
        }
    }
}

fun setCaptureRequestOptions(builder: CaptureRequest.Builder, options: Map<*, *>) {
    // Entries are applied in the map's iteration order. If a key appears through different map
    // keys, the last one applied wins on the builder.
    for (entry in options.entries) {
        setCaptureRequestOption(builder, entry.key, entry.value)
    }
}

fun asListenableFuture(deferred: Deferred<*>): ResolvableFuture {
    // The completer and the future reference each other, so both links must be set before the
    // callback can complete the future.
    val completer = CompleterState()
    completer.cancellationFuture = CancellationFuture()
    val future = ResolvableFuture(completer)
    completer.future = future
    completer.tag = ListenableFutureTag::class.java
    try {
        // If registering the completion callback throws, the future fails immediately with that
        // exception, and the tag stays the class reference.
        deferred.invokeOnCompletion(CompletionCallback(10, completer, deferred))
        completer.tag = "Deferred.asListenableFuture"
        return future
    } catch (e: Exception) {
        future.setException(e)
        return future
    }
}

suspend fun joinWithTimeout(job: Job, timeoutMillis: Long): Boolean {
    val result = withTimeoutOrNull(timeoutMillis) { job.join() }
    // A non-null result from withTimeoutOrNull counts as joined; a null result is reported as false.
    return result != null
}

fun finishSetBuilder(builder: HashSetBuilder): HashSetBuilder {
    val backing = builder.backing
    // The backing store is built before its length is read, and the length decides between two
    // results.
    backing.build()
    if (backing.length > 0) {
        return builder
    }
    // An empty build returns the shared EMPTY instance rather than the given builder, so callers
    // must not rely on getting their own builder back.
    return HashSetBuilder.EMPTY
}

@Throws(IOException::class)
fun byteArrayToContentUris(bytes: ByteArray): LinkedHashSet<ContentUriItem> {
    // LinkedHashSet keeps items in stream order.
    val items = LinkedHashSet<ContentUriItem>()
    // A zero-length input matches the output of serializeContentUris for an empty set.
    if (bytes.size == 0) {
        return items
    }
    ByteArrayInputStream(bytes).use { byteArrayInputStream ->
        // Read failures keep the items decoded so far.
        try {
            ObjectInputStream(byteArrayInputStream).use { input ->
                val count = input.readInt()
                // Reads each item's fields in the order serializeContentUris wrote them: string,
                // then boolean.
                for (index in 0 until count) {
                    val uri: Uri = Uri.parse(input.readUTF())
                    val forDescendants = input.readBoolean()
                    items.add(ContentUriItem(forDescendants, uri))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return items
}

fun findCameraIdToSkip(cameraManager: CameraManagerCompat, lensFacing: Int?): String? {
    // A null lensFacing, or a value other than 0 or 1, skips every lookup and returns null.
    if (lensFacing != null) {
        try {
            // For lensFacing 1, camera "0" is inspected. If it also reports facing 1, id "1" is
            // returned as the one to skip.
            if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                CameraIdChecks.check("0")
                val characteristics = CameraManagerCompat.getCameraCharacteristics("0", cameraManager)
                val key = CameraCharacteristics.LENS_FACING
                // The characteristics are cast to CameraCharacteristicsImpl, so any other
                // implementation throws ClassCastException here.
                val facing = (characteristics as CameraCharacteristicsImpl).get(key)
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return "1"
                }
            } else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                // This is the mirror case: for lensFacing 0, camera "1" is inspected, and "0" is
                // returned if it reports facing 0.
                CameraIdChecks.check("1")
                val characteristics = CameraManagerCompat.getCameraCharacteristics("1", cameraManager)
                val key = CameraCharacteristics.LENS_FACING
                val facing = (characteristics as CameraCharacteristicsImpl).get(key)
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    return "0"
                }
            }
        } catch (e: DoNotDisturbException) {
            if (Logger.isErrorEnabled()) {
                Log.e(
                    "CXCP",
                    "Received Do Not Disturb exception while deciding camera id to skip. Please turn off Do Not Disturb mode"
                )
            }
        }
    }
    return null
}

fun framesToNanos(frameCount: Long, sampleRate: Int): Long {
    val divisor = sampleRate.toLong()
    Preconditions.checkArgument("sampleRate must be greater than 0.", divisor > 0L)
    // Multiplying before dividing keeps sub-second precision: 24000 frames at 48000 gives
    // 500000000 ns. The product overflows once frameCount exceeds about 9.2 billion.
    return 1000000000L * frameCount / divisor
}

fun networkRequestToByteArray(holder: NetworkRequestHolder): ByteArray {
    val sdk = Build.VERSION.SDK_INT
    // Below API 28 the result is an empty array, which byteArrayToNetworkRequest maps back to a
    // holder wrapping null.
    if (sdk < Build.VERSION_CODES.P) {
        return ByteArray(0)
    }
    // A holder with no request also gives an empty array.
    val request = holder.request as NetworkRequest? ?: return ByteArray(0)
    return ByteArrayOutputStream().use { byteArrayOutputStream ->
        ObjectOutputStream(byteArrayOutputStream).use { out ->
            val transportTypes: IntArray
            if (sdk >= Build.VERSION_CODES.S) {
                transportTypes = request.transportTypes
            } else {
                // Before API 31 the known values are probed one by one.
                val candidates = intArrayOf(2, 0, 3, 6, 10, 9, 8, 4, 1, 5)
                val found = ArrayList<Int>()
                // The bound 10 must match the length of candidates.
                for (index in 0 until 10) {
                    val transport = candidates[index]
                    if (request.hasTransport(transport)) {
                        found.add(transport)
                    }
                }
                transportTypes = found.toIntArray()
            }
            val capabilities: IntArray
            // This check reads SDK_INT again rather than using sdk; both hold the same value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                capabilities = request.capabilities
            } else {
                val candidates = intArrayOf(
                    17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35,
                    34, 8, 1, 25, 14, 16, 6, 9
                )
                val found = ArrayList<Int>()
                // The bound 30 must match the length of the capability candidates.
                for (index in 0 until 30) {
                    val capability = candidates[index]
                    if (request.hasCapability(capability)) {
                        found.add(capability)
                    }
                }
                capabilities = found.toIntArray()
            }
            // Transports are written before capabilities, each as a count followed by its values.
            // byteArrayToNetworkRequest depends on this order.
            out.writeInt(transportTypes.size)
            for (transport in transportTypes) {
                out.writeInt(transport)
            }
            out.writeInt(capabilities.size)
            for (capability in capabilities) {
                out.writeInt(capability)
            }
        }
        byteArrayOutputStream.toByteArray()
    }
}

fun getAvailableAeModes(characteristics: CameraCharacteristicsCompat): IntArrayList {
    val key = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES
    // A camera that does not report this key is treated as supporting only mode 0.
    val fallback: Any = intArrayOf(0)
    val value = (characteristics as CameraCharacteristicsImpl).get(key)
    // The value is cast to IntArray, so a value of another type throws ClassCastException.
    val modes = (value ?: fallback) as IntArray
    return IntArrayList(modes)
}

fun getAvailableAfModes(characteristics: CameraCharacteristicsCompat): IntArrayList {
    val key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES
    // The fallback for a missing AF modes key is the single mode 0.
    val fallback: Any = intArrayOf(0)
    val value = (characteristics as CameraCharacteristicsImpl).get(key)
    val modes = (value ?: fallback) as IntArray
    return IntArrayList(modes)
}

fun getAvailableAwbModes(characteristics: CameraCharacteristicsCompat): IntArrayList {
    val key = CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES
    // The fallback for a missing AWB modes key is the single mode 0.
    val fallback: Any = intArrayOf(0)
    val value = (characteristics as CameraCharacteristicsImpl).get(key)
    val modes = (value ?: fallback) as IntArray
    return IntArrayList(modes)
}

fun javaObjectType(classReference: KClass<*>): Class<*> {
    val javaClass = (classReference as ClassBasedDeclarationContainer).jClass
    // Primitive classes are mapped to their boxed types, so int becomes java.lang.Integer.
    // Non-primitive classes are returned unchanged.
    if (javaClass.isPrimitive) {
        when (javaClass.name) {
            "double" -> return java.lang.Double::class.java
            "int" -> return java.lang.Integer::class.java
            "byte" -> return java.lang.Byte::class.java
            "char" -> return java.lang.Character::class.java
            "long" -> return java.lang.Long::class.java
            "void" -> return java.lang.Void::class.java
            "boolean" -> return java.lang.Boolean::class.java
            "float" -> return java.lang.Float::class.java
            "short" -> return java.lang.Short::class.java
        }
    }
    return javaClass
}

fun getSupportedAeMode(characteristics: CameraCharacteristicsCompat, preferredMode: Int): Int {
    // The modes list is read fresh for each check. With available modes [0, 1] and preferred 5,
    // the preferred check fails and 1 is returned.
    if (getAvailableAeModes(characteristics).contains(preferredMode)) {
        return preferredMode
    }
    if (getAvailableAeModes(characteristics).contains(CameraCharacteristics.CONTROL_AE_MODE_ON)) {
        return CameraCharacteristics.CONTROL_AE_MODE_ON
    }
    // Mode 0 is returned even if the camera does not list it.
    return 0
}

fun resolveStabilizationMode(useCases: ArrayList<*>, configOf: Mapper): StabilizationMode {
    val size = useCases.size
    var videoMode = 0
    var previewMode = 0
    var index = 0
    // First pass: the last use case with a nonzero preview mode wins, and a warning is logged when
    // it replaces a different nonzero value.
    while (index < size) {
        val useCase = useCases[index]
        index++
        val mode = (configOf.apply(useCase as UseCase) as UseCaseConfig).getPreviewStabilizationMode()
        if (mode != 0) {
            if (previewMode != mode && previewMode != 0) {
                Logger.warn(
                    "UseCaseUtil",
                    "Unexpected configurations: Overwriting current previewStabilizationMode($previewMode) with useCasePreviewStabilization($mode)!"
                )
            }
            previewMode = mode
        }
    }
    val size1 = useCases.size
    var index1 = 0
    // Second pass: video modes are resolved the same way, independently of preview modes.
    while (index1 < size1) {
        val useCase = useCases[index1]
        index1++
        val mode = (configOf.apply(useCase as UseCase) as UseCaseConfig).getVideoStabilizationMode()
        if (mode != 0) {
            if (videoMode != mode && videoMode != 0) {
                Logger.warn(
                    "UseCaseUtil",
                    "Unexpected configurations: Overwriting current videoStabilizationMode($videoMode) with useCaseVideoStabilization($mode)!"
                )
            }
            videoMode = mode
        }
    }
    // A 1 in either mode wins as OFF. Otherwise preview 2 beats video 2, so preview 0 with video 2
    // gives ON, and preview 2 with video 1 gives OFF.
    if (previewMode != 1 && videoMode != 1) {
        if (previewMode == 2) {
            return StabilizationMode.PREVIEW
        }
        if (videoMode == 2) {
            return StabilizationMode.ON
        }
        return StabilizationMode.UNSPECIFIED
    }
    return StabilizationMode.OFF
}

fun intToBackoffPolicy(value: Int): BackoffPolicy? {
    // 0 maps to EXPONENTIAL and 1 to LINEAR. Any other value is reported and gives null.
    if (value != 0) {
        if (value == 1) {
            return BackoffPolicy.LINEAR
        }
        ErrorReporter.report(ListenableFutureTag.concat(value, "Could not convert ", " to BackoffPolicy"))
        return null
    }
    return BackoffPolicy.EXPONENTIAL
}

fun intToNetworkType(value: Int): NetworkType? {
    if (value != 0) {
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    if (value != 4) {
                        // Values 0 to 4 map on every API level. Value 5 maps only on API 30 and
                        // above; below that it is reported and gives null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && value == 5) {
                            return NetworkType.TEMPORARILY_UNMETERED
                        }
                        ErrorReporter.report(ListenableFutureTag.concat(value, "Could not convert ", " to NetworkType"))
                        return null
                    }
                    return NetworkType.METERED
                }
                return NetworkType.NOT_ROAMING
            }
            return NetworkType.UNMETERED
        }
        return NetworkType.CONNECTED
    }
    return NetworkType.NOT_REQUIRED
}

fun intToOutOfQuotaPolicy(value: Int): OutOfQuotaPolicy? {
    if (value != 0) {
        if (value == 1) {
            return OutOfQuotaPolicy.DROP_WORK_REQUEST
        }
        ErrorReporter.report(ListenableFutureTag.concat(value, "Could not convert ", " to OutOfQuotaPolicy"))
        return null
    }
    return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
}

fun intToState(value: Int): WorkState? {
    // Values 0 to 5 map in the order ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED. Any
    // other value is reported and gives null.
    if (value != 0) {
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    if (value != 4) {
                        if (value == 5) {
                            return WorkState.CANCELLED
                        }
                        ErrorReporter.report(ListenableFutureTag.concat(value, "Could not convert ", " to State"))
                        return null
                    }
                    return WorkState.BLOCKED
                }
                return WorkState.FAILED
            }
            return WorkState.SUCCEEDED
        }
        return WorkState.RUNNING
    }
    return WorkState.ENQUEUED
}

fun isModelInList(models: List<String>): Boolean {
    // An empty list returns false. The device model is uppercased with Locale.ROOT, so list
    // entries should be written in uppercase to match.
    for (model in models) {
        val deviceModel: String = Build.MODEL
        val upperModel = deviceModel.uppercase(Locale.ROOT)
        if (upperModel.contains(model, false)) {
            return true
        }
    }
    return false
}

fun supportsExternalFlashAeMode(characteristics: CameraCharacteristicsCompat): Boolean {
    // getSupportedAeMode returns 5 only when 5 is in the available list, because its fallbacks are
    // 1 and 0. The result therefore needs API 28 or later and mode 5 listed.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getSupportedAeMode(characteristics, CameraCharacteristics.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) == CameraCharacteristics.CONTROL_AE_MODE_ON_EXTERNAL_FLASH
}

fun isVideoCapture(useCase: UseCase): Boolean {
    // A config without the capture-type option is logged and treated as not video.
    if (useCase.currentConfig.containsOption(UseCaseConfig.OPTION_CAPTURE_TYPE)) {
        return useCase.currentConfig.getCaptureType() == CaptureType.VIDEO_CAPTURE
    }
    Logger.debug("UseCaseUtil", "$useCase UseCase does not have capture type.")
    return false
}

fun launchOperation(tracer: Operation, label: String, executor: Executor, block: Producer): Operation {
    // The LiveData starts in the in-progress state and is passed to the runnable along with the
    // completer.
    val state = MutableLiveData(Operation.IN_PROGRESS)
    val completer = CompleterState()
    completer.cancellationFuture = CancellationFuture()
    val future = ResolvableFuture(completer)
    completer.future = future
    completer.tag = ListenableFutureTag::class.java
    try {
        // If the executor rejects the runnable, the exception fails the future instead of
        // propagating.
        executor.execute(EnqueueRunnable(tracer, label, block, state, completer))
        completer.tag = Unit
    } catch (e: Exception) {
        future.setException(e)
    }
    return Operation(state, future)
}

fun <T> minusAll(set: Set<T>, elements: Set<T>): Set<T> {
    // With nothing to remove, a copy of the set is returned.
    if (elements.isEmpty()) {
        return set.toSet()
    }
    if (elements is Set<*>) {
        // Kept elements stay in the source set's iteration order.
        val result = LinkedHashSet<T>()
        for (item in set) {
            if (!elements.contains(item)) {
                result.add(item)
            }
        }
        return result
    }
    val result = LinkedHashSet<T>(set)
    result.removeAll(elements)
    return result
}

fun networkTypeToInt(networkType: NetworkType): Int {
    when (networkType.ordinal) {
        0 -> return 0
        1 -> return 1
        2 -> return 2
        3 -> return 3
        4 -> return 4
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == NetworkType.TEMPORARILY_UNMETERED) {
        return 5
    }
    Assertions.failConversion("Could not convert ", networkType, " to int")
    return 0
}

/**
 * The list follows the HashSet's iteration order, which is not the insertion order.
 */
fun <T> toArrayList(set: HashSet<T>): ArrayList<T> = ArrayList(set)

fun <T> plusAll(set: Set<T>, elements: Collection<T>): LinkedHashSet<T> {
    val extra = elements.size
    // The capacity is sized for the combined count up front, so adding never triggers a rehash
    // even when nothing overlaps.
    val capacity = MapSizing.capacityFor(set.size + extra)
    val result = LinkedHashSet<T>(capacity)
    // Elements of set come first, then new elements from elements. Duplicates collapse into one
    // entry.
    result.addAll(set)
    result.addAll(elements)
    return result
}

@Suppress("DEPRECATION_ERROR")
fun propagateCompletion(job: Job, deferred: Deferred<*>) {
    // The job is cast to JobSupport, so any other Job implementation throws
    // ClassCastException.
    val callback = CompletionCallback(9, job, deferred)
    (job as JobSupport).invokeOnCompletion(callback)
}
