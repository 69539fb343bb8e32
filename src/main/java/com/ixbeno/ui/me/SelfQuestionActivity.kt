/*
 * Lets the user answer one profile question they have not answered yet. start puts the answered
 * question texts in the "data" extra. open filters the questions_arr resource by those texts and
 * keeps each remaining question's index in the array. Submit sends AddSelfQuestion with that index
 * and the trimmed answer. On success it posts QuestionAddedEvent with the same pair and closes.
 */
package com.ixbeno.ui.me

import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.ixbeno.R
import com.ixbeno.content.request.AddSelfQuestion
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.QuestionAddedEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.withLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity

/**
 * The user picks one of the profile questions not answered yet ("data": the texts of those
 * answered) and writes an answer; once it is stored the edit screen gets it and this closes.
 */
class SelfQuestionActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.activity_self_question

    /** Index in questions_arr and text of each question still open. */
    private val open: List<Pair<Int, String>> by lazy {
        // A missing extra leaves every question open. Questions are matched to answers by exact
        // text.
        val answered = intent.getStringArrayExtra("data")?.toSet() ?: emptySet()
        // The original index is kept because the request needs positions in questions_arr, not in
        // the filtered list. With five questions and the second answered, open holds indices 0, 2,
        // 3 and 4, so list row 1 sends "2".
        DimenUtil.getStringArray(R.array.questions_arr).withIndex()
                .filter { it.value !in answered }
                .map { it.index to it.value }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val list = findViewById<ListView>(R.id.questionList)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, open.map { it.second })
        val answer = findViewById<EditText>(R.id.answerText)
        findViewById<android.view.View>(R.id.submitAnswer).setOnClickListener {
            // With nothing checked, checkedItemPosition is -1 (INVALID_POSITION), getOrNull
            // returns null, and the tap does nothing.
            val chosen = open.getOrNull(list.checkedItemPosition) ?: return@setOnClickListener
            val text = answer.text.toString().trim()
            // An answer that is blank after trimming is not sent.
            if (text.isEmpty()) return@setOnClickListener
            // The subscription goes into disposables, so leaving the screen disposes of the
            // pending request.
            disposables.add(AddSelfQuestion(chosen.first.toString(), text).request(true)
                    .observeOn(AndroidSchedulers.mainThread()).withLoading().subscribe {
                        EventBus.post(QuestionAddedEvent(chosen.first.toString(), text))
                        finish()
                    })
        }
    }

    companion object {
        fun start(context: Context, answered: Array<String>) {
            context.startActivity<SelfQuestionActivity>("data" to answered)
        }
    }
}
