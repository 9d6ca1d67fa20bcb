/*
 * Keeps an integer kind and three untyped slots, and each constructor fills the slots in a fixed
 * layout that later methods cast back to the types they expect. One instance can act as an image
 * source (a ByteBuffer, or a rewindable descriptor with header parsers and a byte array pool), an
 * object pool over another pool and a factory, a last-known-location lookup, a view model store
 * accessor, or a layout measurement helper. Only the three image methods check kind. Every other
 * method assumes its layout and fails at the cast if the instance was built with a different one.
 */
package app.device2

import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.arraypool.ByteArrayPool
import app.buffer.BufferUtils
import app.buffer.ByteBufferInputStream
import app.bytes.ByteText
import app.construct.InstanceFactory
import app.factorypool.ObjectFactory
import app.factorypool.Poolable
import app.http.BodyTypes
import app.imageheader.FileDescriptorOrientationReader
import app.imageheader.HeaderParser
import app.imagereader.BitmapReader
import app.imagereader.RecyclableInputStream
import app.inputcontent.ContentInfoSource
import app.layout.LayoutContainer
import app.layout.LayoutWidget
import app.measure.Measurement
import app.measure.Measurer
import app.outline.Outlines
import app.pool.ObjectPool
import app.reset.KindResetter
import app.support.BufferOrientationReader
import app.support.Checks
import app.support.EntityAdapter
import app.support.SharedStatement
import app.twilight.DaylightState
import app.typereader.BufferTypeReader
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.talvedor.felix.repository.local.FskDatabase
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Collections
import java.util.UUID
import kotlin.reflect.KClass

// The meaning of first, second and third depends on kind.
class MultiTypeProvider : ContentInfoSource, BitmapReader, ObjectPool, InstanceFactory {
    /**
     * The image methods take the ByteBuffer layout for 6 and the descriptor layout for every other
     * value.
     */
    var kind: Int = 0
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null

    /**
     * For any kind except 11, first and second start as empty immutable lists and third stays
     * null.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 11) {
            first = Collections.emptyList<Any>()
            second = Collections.emptyList<Any>()
        } else {
            // same state as the String constructor, with a random value
            second = BodyTypes.defaultType
            third = ArrayList<Any>()
            first = ByteText.of(UUID.randomUUID().toString())
        }
    }

    constructor(context: Context, locationManager: LocationManager) {
        kind = 1
        third = DaylightState()
        first = context
        second = locationManager
    }

    /**
     * This is the layout the non-6 image branches read: the pool in first, the parsers in second,
     * and in third a rewinder that lets each read restart from the file's beginning.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: List<*>, pool: ByteArrayPool) {
        kind = 7
        Checks.checkNotNull(pool)
        first = pool
        Checks.checkNotNull(parsers)
        second = parsers
        third = ParcelFileDescriptorRewinder(descriptor)
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) {
        kind = 4
        first = store
        second = factory
        third = extras
    }

    constructor(database: FskDatabase) {
        kind = 0
        first = database
        second = EntityAdapter(this, database, 11)
        third = SharedStatement(this, database, 4)
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * This builds the same state as the four-argument constructor with the arguments in another
     * order; the trailing Int only tells the overloads apart and is not stored.
     */
    constructor(third: Any?, first: Any?, second: Any?, kind: Int, ignored: Int) {
        this.kind = kind
        this.third = third
        this.first = first
        this.second = second
    }

    constructor(text: String) {
        kind = 11
        second = BodyTypes.defaultType
        third = ArrayList<Any>()
        first = ByteText.of(text)
    }

    /**
     * The layout methods share this state: the list that collectMatchConstraints fills, the
     * Measurement that measureWidget reuses, and the container that applyWidgetSize lays out.
     */
    constructor(container: LayoutContainer) {
        kind = 2
        first = ArrayList<Any>()
        second = Measurement()
        third = container
    }

    /**
     * Both branches rewind before decoding, so repeated decodes read the whole image.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return when (kind) {
            6 -> {
                val buffer = BufferUtils.rewind(first as ByteBuffer)
                BitmapFactory.decodeStream(ByteBufferInputStream(buffer), null, options)
            }
            else -> BitmapFactory.decodeFileDescriptor(
                (third as ParcelFileDescriptorRewinder).rewindAndGet().fileDescriptor,
                null,
                options
            )
        }
    }

    override fun stopGrowingBuffers() {}

    override fun requestPermission() {}

    /**
     * The content info accessors map third to the content URI, second to the description and first
     * to the link URI; an empty slot yields null.
     */
    override fun getContentUri(): Uri? {
        return third as Uri?
    }

    override fun getDescription(): ClipDescription? {
        return second as ClipDescription?
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        when (kind) {
            6 -> {
                val parsers = second as List<*>
                val buffer = BufferUtils.rewind(first as ByteBuffer)
                if (buffer != null) {
                    val reader = BufferTypeReader(buffer)
                    // Parsers are tried in list order and the first non-UNKNOWN answer wins; with
                    // [A, B], where A says UNKNOWN and B says JPEG, the result is JPEG, and a null
                    // buffer skips them all.
                    for (i in 0 until parsers.size) {
                        val type = reader.readType(parsers[i] as HeaderParser)
                        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                            return type
                        }
                    }
                    return ImageHeaderParser.ImageType.UNKNOWN
                }
                return ImageHeaderParser.ImageType.UNKNOWN
            }
            else -> {
                val parsers = second as List<*>
                val rewinder = third as ParcelFileDescriptorRewinder
                val pool = first as ByteArrayPool
                for (i in 0 until parsers.size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: RecyclableInputStream? = null
                    val type = try {
                        stream = RecyclableInputStream(FileInputStream(rewinder.rewindAndGet().fileDescriptor), pool)
                        parser.getType(stream)
                    } finally {
                        stream?.release()
                        rewinder.rewindAndGet()
                    }
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN
            }
        }
    }

    /**
     * Unless the resetter's kind is 3, obj must be a MutableList and is emptied; the delegate pool
     * in third decides whether to keep it, and its answer is returned.
     */
    override fun release(obj: Any): Boolean {
        if (obj is Poolable) {
            obj.getVerifier().released = true
        }
        when ((second as KindResetter).kind) {
            3 -> {}
            else -> (obj as MutableList<*>).clear()
        }
        return (third as ObjectPool).release(obj)
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    override fun releasePermission() {}

    override fun getLinkUri(): Uri? {
        return first as Uri?
    }

    override fun construct(): Any? {
        Outlines.fail(first)
        throw NullPointerException()
    }

    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        return when (kind) {
            6 -> {
                val parsers = second as List<*>
                val buffer = BufferUtils.rewind(first as ByteBuffer)
                val pool = third as ByteArrayPool
                if (buffer == null) -1 else HeaderUtils.getOrientation(parsers, BufferOrientationReader(buffer, 4, pool))
            }
            else -> {
                val parsers = second as List<*>
                val rewinder = third as ParcelFileDescriptorRewinder
                val pool = first as ByteArrayPool
                HeaderUtils.getOrientation(parsers, FileDescriptorOrientationReader(rewinder, pool))
            }
        }
    }

    /**
     * The factory in first is used only when the pool in third has nothing, and a returned
     * Poolable always has released cleared, pairing with release.
     */
    override fun acquire(): Any? {
        var obj = (third as ObjectPool).acquire()
        if (obj == null) {
            obj = (first as ObjectFactory).create()
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                Log.v("FactoryPools", "Created new " + obj.javaClass)
            }
        }
        if (obj is Poolable) {
            obj.getVerifier().released = false
        }
        return obj
    }

    /**
     * A disabled provider gives null without a lookup, and any exception, such as a
     * SecurityException when location permission is missing, is logged and also gives null.
     */
    fun getLastKnownLocation2(provider: String): Location? {
        return try {
            val lm = this.second as LocationManager
            if (lm.isProviderEnabled(provider)) {
                lm.getLastKnownLocation(provider)
            } else {
                null
            }
        } catch (ex: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", ex)
            null
        }
    }

    fun <T : ViewModel> getOrCreateViewModel(modelClass: KClass<T>, key: String): T {
        val store = this.first as ViewModelStore
        val cached = store[key]
        // isInstance is false for null, so cached is non-null in this branch and the !! below
        // cannot fail.
        if (modelClass.isInstance(cached)) {
            val factory = this.second as ViewModelProvider.Factory
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(cached!!)
            }
            @Suppress("UNCHECKED_CAST")
            return cached as T
        }
        // Copying keeps the key added next out of the extras held in third.
        val extras = MutableCreationExtras(this.third as CreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
        val factory = this.second as ViewModelProvider.Factory
        val created: T = try {
            factory.create(modelClass.java, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }
        // replacing a stored model clears the previous one
        (this.first as ViewModelStore).put(key, created)
        return created
    }

    fun measureWidget(measureStrategy: Int, widget: LayoutWidget, measurer: Measurer): Boolean {
        // The single Measurement in second is shared across calls, so every input field is
        // overwritten before measuring.
        val measure = this.second as Measurement
        val behaviors = widget.dimensionBehaviors
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = measureStrategy
        // An axis with behavior 3, a positive ratio and resolved default 4 is measured as behavior
        // 1; for example, horizontal 3 with ratio 1.5 and resolved[0] 4 becomes 1, while ratio 0
        // leaves it at 3.
        val horizontalMatch = measure.horizontalBehavior == 3
        val verticalMatch = measure.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val resolved = widget.resolvedMatchConstraintDefault
        if (horizontalUseRatio && resolved[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalUseRatio && resolved[1] == 4) {
            measure.verticalBehavior = 1
        }
        // The measurer may set measuredNeedsSolverPass, which was reset to false above; that flag
        // is the return value.
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.baselineDistance = measure.measuredBaseline
        // This overwrites the measurer's flag, so hasBaseline ends true only for a positive
        // distance; measuredHasBaseline true with baseline 0 ends false.
        widget.hasBaseline = widget.baselineDistance > 0
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    fun applyWidgetSize(container: LayoutContainer, pass: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // Minimums are held at 0 while the size is applied and are restored afterwards with
        // negatives clamped, so a minWidth of -5 comes back as 0; layout then runs on the
        // container in third, which need not be the one resized.
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        val root = this.third as LayoutContainer
        root.pass = pass
        root.layout()
    }

    /**
     * This rebuilds the list in first in child order, keeping each child with behavior 3 on either
     * axis; no children leaves it empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun collectMatchConstraints(container: LayoutContainer) {
        (this.first as ArrayList<Any>).clear()
        val size = container.children.size
        for (i in 0 until size) {
            val child = container.children[i] as LayoutWidget
            val behaviors = child.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                (this.first as ArrayList<Any>).add(child)
            }
        }
        container.dependencyGraph.dirty = true
    }

    /**
     * Nothing in this class assigns this, so it stays null until a caller sets it.
     */
    companion object {
        @JvmField
        var shared: MultiTypeProvider? = null
    }
}
