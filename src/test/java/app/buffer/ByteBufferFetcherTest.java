/*
 * Tests two things under Robolectric. The first is Glide rewinding a ByteBuffer through the
 * registered ByteBufferFetcher factory. The second is the app's data-binding mapper. In the Glide
 * test, part of a buffer is read first, then the registry's rewinder must hand back that same
 * buffer at position 0 with all five bytes left, even after cleanup. In the mapper test, the app's
 * mapper must list its two dependency mappers, and it must map no layout and build no binder,
 * whether used alone or inside a MergedDataBinderMapper.
 */
package app.buffer;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.MergedDataBinderMapper;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.data.DataRewinder;
import com.cytavex.app.DataBinderMapperImpl;
import com.cytavex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 22: ByteBufferFetcher as Glide's rewinder for ByteBuffer; the app's DataBinderMapperImpl. */
@RunWith(RobolectricTestRunner.class)
public class ByteBufferFetcherTest {

    @Test
    public void glideRewindsAReadBufferThroughTheFactory() throws Exception {
        Registry registry = new Registry();
        registry.register(new ByteBufferFetcher.Factory());
        ByteBuffer buffer = ByteBuffer.wrap("glide".getBytes(StandardCharsets.UTF_8));
        // Reading 3 of the 5 bytes leaves position 3 with 2 remaining, so position 0 and remaining
        // 5 afterwards can only come from a rewind.
        buffer.get(new byte[3]);

        // Glide picks the factory by its data class (ByteBuffer for a heap buffer's subclass).
        DataRewinder<ByteBuffer> rewinder = registry.getRewinder(buffer);
        ByteBuffer rewound = rewinder.rewindAndGet();
        // assertSame requires the very buffer that was passed in, not a copy or a duplicate view
        // of it.
        assertSame(buffer, rewound);
        assertEquals(0, rewound.position());
        assertEquals(5, rewound.remaining());
        // cleanup must not spoil a later rewind, so a second rewindAndGet still reports all 5
        // bytes.
        rewinder.cleanup();
        assertEquals(5, rewinder.rewindAndGet().remaining());
    }

    @Test
    public void appMapperMergesItsDependenciesAndMapsNoLayoutItself() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<Class<?>> dependencies = new ArrayList<>();
        // Only the classes of the returned mappers are compared, so neither their order nor any
        // further dependencies are checked.
        for (DataBinderMapper dependency : mapper.collectDependencies()) dependencies.add(dependency.getClass());
        assertTrue(dependencies.contains(me.two.base.DataBinderMapperImpl.class));
        assertTrue(dependencies.contains(androidx.databinding.library.baseAdapters.DataBinderMapperImpl.class));

        MergedDataBinderMapper merged = new MergedDataBinderMapper();
        merged.addMapper(mapper);
        assertEquals("_all", merged.convertBrIdToString(0));
        // An unknown tag maps to layout id 0, and the merged mapper, which holds only the app
        // mapper, returns that same 0.
        assertEquals(0, merged.getLayoutId("layout/activity_main_0"));
        assertEquals(0, mapper.getLayoutId(null));
        View view = new View(RuntimeEnvironment.getApplication());
        // Both getDataBinder overloads return null even for the app's own activity_main layout.
        assertNull(merged.getDataBinder(null, view, R.layout.activity_main));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.activity_main));
    }
}
