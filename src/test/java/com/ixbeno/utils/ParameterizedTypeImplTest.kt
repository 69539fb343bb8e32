package com.ixbeno.utils

import com.google.gson.Gson
import com.prilevio.app.model.ImageUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Type

/** Cached lists are read back as List<M> through this type; M is erased otherwise. */
class ParameterizedTypeImplTest {
    @Test
    fun gsonReadsAListOfTheGivenItemType() {
        val type = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(ImageUrl::class.java))
        val images: List<ImageUrl> = Gson().fromJson("""[{"image_id":"7","image_url":"a.jpg"}]""", type)
        assertEquals("a.jpg", images[0].image_url)
    }
}
