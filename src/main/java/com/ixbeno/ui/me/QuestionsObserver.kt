/*
 * Delegated-property observer that rebuilds EditProfileActivity's three self-question slots
 * whenever the question list changes. Each change hides every slot, then shows one slot per
 * question in order with its text, answer and delete listener. It then stores the list in
 * userDetail and posts a refresh event for the current user.
 */
package com.ixbeno.ui.me

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.response.SelfQuestion
import com.ixbeno.utils.UserRefreshEvent
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.jetbrains.anko.find
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus

class QuestionsObserver(val source: Any?, initial: Any?, val activity: EditProfileActivity) : ObservableProperty<Any?>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        // Both values are cast to question lists, so the observed property must hold only
        // List<SelfQuestion>.
        val newList = newValue as List<SelfQuestion>
        val oldList = oldValue as List<SelfQuestion>

        val all = listOf(R.id.question1, R.id.question2, R.id.question3).map { activity.findViewById<View>(it) }

        all.forEach { it.visibility = View.GONE }

        val addQuestionLayout = activity.findViewById<ConstraintLayout>(R.id.addQuestionLayout)

        // Only three question slots exist, so the add entry is hidden once they are all used
        addQuestionLayout.visibility = if (newList.size >= 3) View.GONE else View.VISIBLE

        // zip stops at the shorter list, so two questions fill slots one and two and leave slot
        // three hidden, and a fourth question gets no slot.
        newList.zip(all).forEach { (question, parent) ->
            parent.visibility = View.VISIBLE

            // question_id must parse as an integer inside the bounds of questions_arr, or toInt or
            // the lookup throws.
            parent.find<TextView>(R.id.question).text = DimenUtil.getStringArray(R.array.questions_arr)[question.question_id.toInt()]
            parent.find<TextView>(R.id.answer).text = question.answer

            parent.find<ImageView>(R.id.delete).setOnClickListener(QuestionDeleteListener(question to parent, activity))
        }
        activity.userDetail = activity.userDetail.copy(self_questions = newList)
        // currentUser() must be non-null here, since !! throws otherwise.
        EventBus.post(UserRefreshEvent(UserService.currentUser()!!))
    }
}
