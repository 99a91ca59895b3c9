/*
 * Robolectric tests of the camera utility functions, each calling them directly on real or
 * shadowed Android objects and asserting the results. atSdk lets one test walk a function's
 * API-level branches by swapping Build.VERSION.SDK_INT for the length of a block. addCamera
 * registers cameras with the shadow CameraManager, and the camera tests read them back through
 * CameraManagerCompat; useCase builds use cases from option pairs for the stabilization and
 * capture-type checks. The channel test sets up the pigeon channels on a BinaryMessenger, sends on
 * them through MessageChannel as the Dart side would, then clears them with null APIs and checks
 * that they still answer.
 */
package app.camerax.util

import android.app.Activity
import android.content.Context
import android.graphics.Insets
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import builder.HashSetBuilder
import camera2impl.CameraCharacteristicsImpl
import cameraconfig.CaptureType
import cameraconfig.UseCaseConfig
import cameramanager.CameraManagerCompat
import channel.MessageChannel
import function.Mapper
import function.Producer
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import messenger.BinaryMessenger
import network.NetworkRequestHolder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.util.ReflectionHelpers
import pigeon.PigeonApi
import pigeon.PigeonRegistrar
import pigeon.ResolutionStrategy
import pigeon.StandardMessageCodec
import stabilization.StabilizationMode
import usecase.UseCase
import work.BackoffPolicy
import work.ContentUriItem
import work.NetworkType
import work.Operation
import work.OutOfQuotaPolicy
import work.WorkState

@RunWith(RobolectricTestRunner::class)
class CameraUtilsTest {
    /**
     * The Robolectric application, which supplies the system services used below.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The system CameraManager; its shadow is what addCamera fills, so both it and
     * CameraManagerCompat see the same cameras. The !! asserts that the service lookup gave a
     * value.
     */
    private val cameraManager = context.getSystemService(CameraManager::class.java)!!

    /**
     * Runs block with Build.VERSION.SDK_INT forced to sdk by reflection, so code that branches on
     * the level takes the chosen branch. The finally puts the saved level back even when the block
     * throws, so later steps and tests see the runner's own level again.
     */
    private fun <T> atSdk(sdk: Int, block: () -> T): T {
        val saved = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            return block()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", saved)
        }
    }

    @Test
    fun setFullscreenTakesTheBranchOfTheApiLevel() {
        // A set-up activity's window, so android.R.id.content exists to take padding and a
        // listener.
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val content = window.findViewById<View>(android.R.id.content)!!
        // System-bar insets of 40 at the top and 60 at the bottom, with 0 at the sides, so the
        // padding that comes out can be traced to them.
        val insets = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 40, 0, 60)).build()
        // At the runner's own level, false installs a listener that pads the content by the bars;
        // dispatching the insets runs it and gives top 40, bottom 60.
        setFullscreen(window, false)
        content.dispatchApplyWindowInsets(insets)
        assertEquals(listOf(40, 60), listOf(content.paddingTop, content.paddingBottom))
        // True removes the listener and zeroes the padding, so the second dispatch has nothing to
        // pad with and both stay 0.
        setFullscreen(window, true)
        content.dispatchApplyWindowInsets(insets)
        assertEquals(listOf(0, 0), listOf(content.paddingTop, content.paddingBottom))

        // At level 30 the window's own flag carries the choice: true must leave
        // mDecorFitsSystemWindows false, and false must set it back to true. The field is private,
        // so it is read by reflection.
        atSdk(30) { setFullscreen(window, true) }
        assertFalse(ReflectionHelpers.getField<Boolean>(window, "mDecorFitsSystemWindows"))
        atSdk(30) { setFullscreen(window, false) }
        assertTrue(ReflectionHelpers.getField<Boolean>(window, "mDecorFitsSystemWindows"))

        // The three layout flags the legacy branch is checked for; masking with them ignores any
        // other visibility bits on the decor view.
        val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // At level 29, true must set all three flags on the decor view and false must clear every
        // one of them.
        atSdk(29) { setFullscreen(window, true) }
        assertEquals(layoutFlags, window.decorView.systemUiVisibility and layoutFlags)
        atSdk(29) { setFullscreen(window, false) }
        assertEquals(0, window.decorView.systemUiVisibility and layoutFlags)
    }

    @Test
    fun contentUrisRoundTripAndTruncationKeepsWhatWasRead() {
        // A linked set keeps insertion order, so first() is the first item written and read back.
        val items = linkedSetOf(
            ContentUriItem(true, Uri.parse("content://media/external/images")),
            ContentUriItem(false, Uri.parse("content://contacts/people/7"))
        )
        val bytes = items.serializeContentUris()
        assertEquals(items, byteArrayToContentUris(bytes))
        // Cutting the last 3 bytes breaks the second record; the expected result holds only the
        // first item, so a broken tail is dropped and what was read before it is kept instead of
        // the call failing.
        assertEquals(listOf(items.first()), byteArrayToContentUris(bytes.copyOf(bytes.size - 3)).toList())
        // The empty cases both ways: no items give zero bytes, and zero bytes give an empty set.
        assertEquals(0, emptySet<ContentUriItem>().serializeContentUris().size)
        assertTrue(byteArrayToContentUris(ByteArray(0)).isEmpty())
    }

    @Test
    fun networkRequestsRoundTripTheirTransportsAndCapabilities() {
        // clearCapabilities drops the builder's default capabilities, so the request holds exactly
        // one transport and two capabilities, and the round trip must keep those arrays equal.
        val request = NetworkRequest.Builder().clearCapabilities()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED).build()
        // The holder's request is read back untyped, hence the cast before comparing arrays.
        val read = byteArrayToNetworkRequest(networkRequestToByteArray(NetworkRequestHolder(request))).request as NetworkRequest
        assertArrayEquals(request.transportTypes, read.transportTypes)
        assertArrayEquals(request.capabilities, read.capabilities)

        // A holder with no request writes zero bytes, and zero bytes read back as a holder whose
        // request is null.
        val empty = networkRequestToByteArray(NetworkRequestHolder(null))
        assertEquals(0, empty.size)
        assertNull(byteArrayToNetworkRequest(empty).request)
    }

    @Test
    fun channelsCallTheirApiMethodAndNullApisClearThem() {
        val messenger = BinaryMessenger()
        val registrar = PigeonRegistrar(StandardMessageCodec(0))
        // Throws when given no arguments, else answers with the method and the first argument, so
        // each reply shows both which method the channel called and what it passed on.
        val api = object : PigeonApi(registrar) {
            override fun call(method: String, arguments: List<Any?>): Any? =
                if (arguments.isEmpty()) throw IllegalStateException("no id") else "$method ${arguments[0]}"
        }
        // Answers with the method alone, which tells its replies apart from api's and shows the
        // ResolutionStrategy channels call this object.
        val resolution = object : ResolutionStrategy(registrar) {
            override fun call(method: String, arguments: List<Any?>): Any? = method
        }
        setUpAspectRatioStrategyMessages(messenger, api)
        setUpResolutionStrategyMessages(messenger, resolution)
        setUpImageAnalysisMessages(messenger, api)
        // answer starts as "no reply" so a channel that never replies stays distinguishable from
        // one that replies null; the test relies on send running the reply callback before it
        // returns.
        fun send(name: String, message: Any?): Any? {
            var answer: Any? = "no reply"
            MessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.$name", registrar.getCodec(), null, 2)
                .send(message) { answer = it }
            return answer
        }
        // The reply is the API's result wrapped in a one-element list, as ApiMessageHandler sends
        // it.
        assertEquals(listOf("ratio_4_3FallbackAutoStrategy 5"), send("AspectRatioStrategy.ratio_4_3FallbackAutoStrategy", listOf(5L)))
        assertEquals(listOf("getBoundSize"), send("ResolutionStrategy.getBoundSize", listOf(1L)))
        assertEquals(listOf("clearAnalyzer 2"), send("ImageAnalysis.clearAnalyzer", listOf(2L)))
        // An empty argument list makes the API throw, so the reply is the error form: simple class
        // name, message, then null.
        assertEquals(listOf("IllegalStateException", "no id", null), send("ImageAnalysis.setAnalyzer", emptyList<Any>()))

        // Passing null APIs clears the handlers; the asserts below expect a null reply, not "no
        // reply", so a cleared channel still answers.
        setUpAspectRatioStrategyMessages(messenger, null)
        setUpResolutionStrategyMessages(messenger, null)
        setUpImageAnalysisMessages(messenger, null)
        assertNull(send("AspectRatioStrategy.getPreferredAspectRatio", listOf(5L)))
        assertNull(send("ResolutionStrategy.getFallbackRule", listOf(5L)))
        assertNull(send("ImageAnalysis.setTargetRotation", listOf(5L)))
    }

    @Test
    fun framesAndNanosCheckTheirDivisor() {
        // 1003 bytes at 4 bytes per frame is 250.75, and the expected 250 shows the fraction is
        // dropped. 24000 frames at 48000 per second is half a second, 500,000,000 ns.
        assertEquals(250L, bytesToFrames(1003L, 4))
        assertEquals(500_000_000L, framesToNanos(24000L, 48000))
        // A zero or negative divisor must throw IllegalArgumentException rather than divide.
        assertThrows(IllegalArgumentException::class.java) { bytesToFrames(8L, 0) }
        assertThrows(IllegalArgumentException::class.java) { framesToNanos(8L, -1) }
    }

    @Test
    fun workEnumsConvertBothWaysAndUnknownIntsGiveNull() {
        // Every enum value must survive a round trip through its int, at the runner's own level.
        for (state in WorkState.values()) assertEquals(state, intToState(stateToInt(state)))
        assertEquals(WorkState.FAILED, intToState(3))
        for (type in NetworkType.values()) assertEquals(type, intToNetworkType(networkTypeToInt(type)))
        assertEquals(NetworkType.METERED, intToNetworkType(4))
        assertEquals(listOf(BackoffPolicy.EXPONENTIAL, BackoffPolicy.LINEAR), listOf(intToBackoffPolicy(0), intToBackoffPolicy(1)))
        assertEquals(
            listOf(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST, OutOfQuotaPolicy.DROP_WORK_REQUEST),
            listOf(intToOutOfQuotaPolicy(0), intToOutOfQuotaPolicy(1))
        )
        // Ints outside each mapping give null, not an exception or a default value.
        assertEquals(listOf(null, null, null, null), listOf(intToState(6), intToNetworkType(6), intToBackoffPolicy(2), intToOutOfQuotaPolicy(-1)))
        // At level 29 the int 5 maps to nothing and TEMPORARILY_UNMETERED maps to 0, unlike the
        // round trip at the runner's level above.
        atSdk(29) {
            assertNull(intToNetworkType(5))
            assertEquals(0, networkTypeToInt(NetworkType.TEMPORARILY_UNMETERED))
        }
    }

    @Test
    fun validateReflectionGivesTheBlocksAnswerAndFalseForMissingClasses() {
        // The result is the block's own Boolean when it returns one.
        assertTrue(validateReflection("never", Producer { true }))
        assertFalse(validateReflection("reported", Producer { false }))
        // A missing class or a missing method in the block gives false instead of the exception;
        // the first block throws before it could return its Class.
        assertFalse(validateReflection("missing", Producer { Class.forName("no.such.Type") }))
        assertFalse(validateReflection("missing", Producer { String::class.java.getMethod("noSuchMethod") }))
    }

    /**
     * Registers a camera under id with the given lens facing and, only when aeModes is non-null,
     * the AE modes key; without it the characteristics lack that key entirely. Robolectric resets
     * the shadow between tests, so ids can be reused across tests.
     */
    private fun addCamera(id: String, facing: Int, aeModes: IntArray?): CameraCharacteristics {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
        if (aeModes != null) shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, aeModes)
        shadowOf(cameraManager).addCamera(id, characteristics)
        return characteristics
    }

    @Test
    fun captureRequestOptionsAreSetOnARealBuilder() {
        addCamera("0", 1, null)
        var device: CameraDevice? = null
        // Opens the camera with a callback that only keeps the device it is handed.
        cameraManager.openCamera("0", object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { device = camera }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        }, null)
        // Idling the main looper delivers onOpened, so device is set before it is used.
        shadowOf(Looper.getMainLooper()).idle()
        val builder = device!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        // A key that is not a capture request key must be ignored without throwing.
        setCaptureRequestOption(builder, "not a key", 3)
        // Each map entry is set on the builder, so both keys read back with their values.
        setCaptureRequestOptions(builder, mapOf(CaptureRequest.CONTROL_AE_MODE to 2, CaptureRequest.CONTROL_AF_MODE to 4))
        assertEquals(2, builder.get(CaptureRequest.CONTROL_AE_MODE))
        assertEquals(4, builder.get(CaptureRequest.CONTROL_AF_MODE))
    }

    @Test
    fun deferredResultsAndJobsBridgeToFuturesAndTimeouts() {
        val done = CompletableDeferred<Any?>()
        // The future stays not done until the deferred completes, then get gives the same value.
        val future = asListenableFuture(done)
        assertFalse(future.isDone)
        done.complete("value")
        assertEquals("value", future.get())

        val failed = CompletableDeferred<Any?>().apply { completeExceptionally(IllegalStateException("broken")) }
        // A failed deferred shows up as ExecutionException carrying the original exception as its
        // cause.
        val failure = assertThrows(ExecutionException::class.java) { asListenableFuture(failed).get() }
        assertEquals("broken", failure.cause!!.message)
        val cancelled = CompletableDeferred<Any?>().apply { cancel() }
        assertTrue(asListenableFuture(cancelled).isCancelled)

        // Once the job completes, propagateCompletion completes target with Unit. joinWithTimeout
        // gives false while the job is still active after 20 ms, and true once it has completed.
        val job = Job()
        val target = CompletableDeferred<Any?>()
        propagateCompletion(job, target)
        assertFalse(runBlocking { joinWithTimeout(job, 20L) })
        job.complete()
        assertTrue(runBlocking { joinWithTimeout(job, 20L) })
        assertEquals(Unit, target.getCompleted())
    }

    @Test
    fun launchOperationTracksTheBlocksOutcome() {
        // Runs each task inline, so the operation's state is already settled when launchOperation
        // returns.
        val direct = Executor { it.run() }
        val operation = launchOperation(Operation(), "label", direct, Producer { "done" })
        assertEquals(Operation.SUCCESS, operation.state.value)
        assertEquals("done", operation.result.get())

        // A throwing block leaves the state at FAILURE and the result completed exceptionally.
        val failing = launchOperation(Operation(), "label", direct, Producer { throw IllegalStateException("failed") })
        assertEquals(Operation.FAILURE, failing.state.value)
        assertTrue(failing.result.isCompletedExceptionally)

        // When the executor refuses the task the block never runs, so the state stays IN_PROGRESS
        // while the result is still failed.
        val rejected = launchOperation(Operation(), "label", Executor { throw RejectedExecutionException() }, Producer { "x" })
        assertEquals(Operation.IN_PROGRESS, rejected.state.value)
        assertTrue(rejected.result.isCompletedExceptionally)
    }

    @Test
    fun cameraReadsPickTheIdToSkipAndTheAeModes() {
        // Camera 0 has facing 1 and AE modes 0, 1 and 5; camera 1 has facing 0 and no AE modes
        // key.
        addCamera("0", 1, intArrayOf(0, 1, 5))
        addCamera("1", 0, null)
        val manager = CameraManagerCompat(cameraManager)
        // Facing 1 gives id 1 and facing 0 gives id 0 here; a null facing or the unused value 2
        // gives null.
        assertEquals("1", findCameraIdToSkip(manager, 1))
        assertEquals("0", findCameraIdToSkip(manager, 0))
        assertNull(findCameraIdToSkip(manager, null))
        assertNull(findCameraIdToSkip(manager, 2))

        val back = CameraManagerCompat.getCameraCharacteristics("0", manager)
        val front = CameraManagerCompat.getCameraCharacteristics("1", manager)
        // Mode 5 in the back camera's list makes this true; asking for mode 3, which the list
        // lacks, gives 1.
        assertTrue(supportsExternalFlashAeMode(back))
        assertEquals(1, getSupportedAeMode(back, 3))
        // With no AE modes key the front camera reports false and answers 0 when asked for mode 1.
        assertFalse(supportsExternalFlashAeMode(front))
        assertEquals(0, getSupportedAeMode(front, 1))
        // A camera without AF or AWB keys still reports mode 0 as available.
        assertTrue(getAvailableAfModes(front).contains(0))
        assertTrue(getAvailableAwbModes(front).contains(0))
    }

    @Test
    fun cameraIdToSkipIsNullWhenTheOtherCameraFacesElsewhere() {
        // Facings swapped from the test above: camera 0 faces 0 and camera 1 faces 1.
        addCamera("0", 0, null)
        addCamera("1", 1, null)
        val manager = CameraManagerCompat(cameraManager)
        assertNull(findCameraIdToSkip(manager, 1))
        assertNull(findCameraIdToSkip(manager, 0))
        // Characteristics read through CameraManagerCompat come back as CameraCharacteristicsImpl.
        assertTrue(CameraManagerCompat.getCameraCharacteristics("0", manager) is CameraCharacteristicsImpl)
    }

    /**
     * A use case whose current config holds exactly the given options; no pairs give an empty
     * config.
     */
    private fun useCase(vararg options: Pair<String, Any>) = UseCase(UseCaseConfig(mapOf(*options)))

    @Test
    fun stabilizationAndCaptureTypeFollowTheUseCaseConfigs() {
        // resolveStabilizationMode reads each use case's current config through this mapper.
        val configOf = Mapper { (it as UseCase).currentConfig }
        fun resolve(vararg cases: UseCase) = resolveStabilizationMode(arrayListOf(*cases), configOf)
        val preview2 = useCase(UseCaseConfig.OPTION_PREVIEW_STABILIZATION_MODE to 2)
        val video2 = useCase(UseCaseConfig.OPTION_VIDEO_STABILIZATION_MODE to 2)
        val video1 = useCase(UseCaseConfig.OPTION_VIDEO_STABILIZATION_MODE to 1)
        // Preview 2 with video 2 gives PREVIEW; video 2 alone gives ON; preview 2 with video 1
        // gives OFF; two video settings of 2 and 1 give OFF; no options at all give UNSPECIFIED.
        assertEquals(StabilizationMode.PREVIEW, resolve(preview2, video2))
        assertEquals(StabilizationMode.ON, resolve(useCase(), video2))
        assertEquals(StabilizationMode.OFF, resolve(preview2, video1))
        assertEquals(StabilizationMode.OFF, resolve(video2, video1))
        assertEquals(StabilizationMode.UNSPECIFIED, resolve(useCase()))

        // Only a VIDEO_CAPTURE capture type counts; another type or a missing option gives false.
        assertTrue(isVideoCapture(useCase(UseCaseConfig.OPTION_CAPTURE_TYPE to CaptureType.VIDEO_CAPTURE)))
        assertFalse(isVideoCapture(useCase(UseCaseConfig.OPTION_CAPTURE_TYPE to CaptureType.PREVIEW)))
        assertFalse(isVideoCapture(useCase()))
    }

    @Test
    fun collectionHelpersKeepOrderAndEmptyBuildersGiveTheSharedOne() {
        assertEquals(setOf("a"), singletonSet("a"))
        val builder = HashSetBuilder().apply { add("x") }
        // A builder holding items comes back as itself; an empty one is swapped for the shared
        // EMPTY builder.
        assertSame(builder, finishSetBuilder(builder))
        assertSame(HashSetBuilder.EMPTY, finishSetBuilder(HashSetBuilder()))
        // minusAll keeps the left set's order; plusAll appends only the items not already present,
        // so 1 is not added twice and 2 goes last.
        assertEquals(listOf(3, 1), minusAll(linkedSetOf(3, 2, 1), setOf(2)).toList())
        assertEquals(listOf(3, 2), minusAll(linkedSetOf(3, 2), emptySet()).toList())
        assertEquals(listOf(3, 1, 2), plusAll(linkedSetOf(3, 1), listOf(1, 2)).toList())
        // The list follows the hash set's own iteration order.
        assertEquals(hashSetOf(4, 5).toList(), toArrayList(hashSetOf(4, 5)))
        // Int maps to its boxed Integer class, while a class that is already an object type maps
        // to itself.
        assertEquals(Integer::class.java, javaObjectType(Int::class))
        assertEquals(String::class.java, javaObjectType(String::class))
        // The uppercased model name is found in the list; a longer name built from it is not a
        // match.
        val model = Build.MODEL.uppercase()
        assertTrue(isModelInList(listOf("NONE", model)))
        assertFalse(isModelInList(listOf(model.lowercase() + "x")))
    }
}
