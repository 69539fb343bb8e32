/*
 * Consumes ApplyEvent values and takes no action on them; the preview activity subscribes it to
 * apply events that pass its filter.
 */
package com.prilevio.picker

import io.reactivex.functions.Consumer

object EventSink : Consumer<ApplyEvent> {
    override fun accept(t: ApplyEvent) {
    }

}
