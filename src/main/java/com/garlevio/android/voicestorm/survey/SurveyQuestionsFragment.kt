/*
 * Loads the survey off the main thread, then show() builds the per-question arrays checks and
 * ranks from the saved answers and adds one number per question to the indicator row. It then
 * gives the pager an adapter that builds each question page from those arrays. Option taps and
 * rank spinners write into checks and ranks, and onOptionClick mirrors a change onto the rows kept
 * for pages already built. onSubmitClick reads the same arrays, either to find an unanswered
 * question or to build the answer list sent to SurveyRepository.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dsg.mobile.dsgconnect.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.binding.FragmentSurveyQuestionsBinding
import com.garlevio.android.voicestorm.binding.SurveyOptionItemBinding
import com.garlevio.android.voicestorm.executor.MainThreadExecutor
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dscore.ui.components.DsTextView
import com.garlevio.dsapi.v1.ApiResponses
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.google.android.material.snackbar.Snackbar

/**
 * A survey's questions (argument SurveyId), one page each, loaded with the member's earlier answers:
 * a multiple-choice question is answered on radio buttons, a multi-select one on check boxes, a
 * ranking on each option's rank spinner. Submit turns to the first unanswered question, or sends the
 * answers and sets the result OK.
 */
class SurveyQuestionsFragment : HelperFragment() {
	private lateinit var binding: FragmentSurveyQuestionsBinding
	private var survey: DsApiSurveyWithAnswers? = null
	/** Per question, which options are chosen (given a rank, for a ranking). */
	private var checks: Array<BooleanArray> = emptyArray()
	/** Per question, each option's rank (0: none; rankings only). */
	private var ranks: Array<IntArray> = emptyArray()
	/** The option rows of the pages shown, per question. */
	private val rows = HashMap<Int, List<SurveyOptionItemBinding>>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentSurveyQuestionsBinding.inflate(inflater, container, false)
		binding.setSurveyQuestionsFragment(this)
		// Keeps the binding's question index and the indicator in step with the pager, whether the
		// arrows or onSubmitClick turned it.
		binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
			override fun onPageSelected(position: Int) = showQuestion(position)
		})
		loadSurvey()
		return binding.root
	}

	/**
	 * createCallback below names this method by the string "loadSurvey", so a rename must change
	 * that string too.
	 */
	@CallbackKeep
	private fun loadSurvey() {
		val surveyId = getArgumentsBundle().getLong(EXTRA_SURVEY_ID)
		// The request runs on the task executor, and its result is handled on the main thread,
		// where views may be touched.
		VoiceStormApp.getInstance().taskExecutor.execute {
			val response = SurveyRepository.instance.getSurvey(surveyId)
			MainThreadExecutor.getInstance().execute {
				if (!isAdded) return@execute
				if (ApiResponses.isSuccess(response)) show(response.result!!) else handleApiErrors(true, null, createCallback("loadSurvey"), response.error)
			}
		}
	}

	private fun show(survey: DsApiSurveyWithAnswers) {
		this.survey = survey
		helperActivity?.title = Utilities.fromHtml(survey.title)
		val questions = survey.questions.orEmpty()
		// Each question gets one slot per option, all false and zero at first; a question without
		// options gets empty arrays.
		checks = Array(questions.size) { BooleanArray(questions[it].options?.size ?: 0) }
		ranks = Array(questions.size) { IntArray(questions[it].options?.size ?: 0) }
		questions.forEachIndexed { q, question ->
			SurveyHelper.sortOptionsByDisplayOrder(question.options)
			// Each saved answer found among this question's options checks that option and gives
			// it the next rank in answer order: answers for options B then A give B rank 1 and A
			// rank 2. Answers to other questions give -1 and are skipped.
			var rank = 0
			for (answer in survey.answers.orEmpty()) {
				val i = SurveyHelper.indexOfOptionId(question.options.orEmpty(), answer.optionId)
				if (i >= 0) {
					checks[q][i] = true
					ranks[q][i] = ++rank
				}
			}
			binding.indicatorLayout.addView(DsTextView(requireContext()).apply {
				text = (q + 1).toString()
				setPadding(16, 8, 16, 8)
			})
		}
		binding.setSurvey(survey)
		binding.viewPager.adapter = QuestionsAdapter()
		// Selecting the first page fires no page change, so the index and indicator are set here.
		showQuestion(0)
	}

	private fun showQuestion(index: Int) {
		binding.setQuestionIndex(index)
		for (i in 0 until binding.indicatorLayout.childCount) {
			binding.indicatorLayout.getChildAt(i).alpha = if (i == index) 1f else 0.4f
		}
	}

	fun onPreviousClick() {
		binding.viewPager.currentItem = binding.questionIndex - 1
	}

	fun onNextClick() {
		binding.viewPager.currentItem = binding.questionIndex + 1
	}

	fun onSubmitClick() {
		val survey = survey ?: return
		// This is the first question with nothing chosen, for example a ranking question whose
		// spinners all show the blank entry.
		val unanswered = checks.indexOfFirst { SurveyHelper.countChecked(it) == 0 }
		if (unanswered >= 0) {
			binding.viewPager.currentItem = unanswered
			Snackbar.make(binding.root, R.string.survey_answer_required, Snackbar.LENGTH_LONG).show()
			return
		}
		val answers = ArrayList<Map<String, Long>>()
		survey.questions.orEmpty().forEachIndexed { q, question ->
			val chosen = question.options.orEmpty().indices.filter { checks[q][it] }.sortedBy { ranks[q][it] }
			chosen.forEach { answers.add(mapOf("questionId" to question.id, "optionId" to question.options!![it].optionId)) }
		}
		// The button is disabled while the request runs, so a second tap can't send the answers
		// again; either outcome enables it.
		binding.submitButton.isEnabled = false
		VoiceStormApp.getInstance().taskExecutor.execute {
			val response = SurveyRepository.instance.saveAnswers(survey.id, answers)
			MainThreadExecutor.getInstance().execute {
				if (!isAdded) return@execute
				binding.submitButton.isEnabled = true
				if (ApiResponses.isSuccess(response)) {
					activity?.setResult(Activity.RESULT_OK)
					SurveyHelper.showThankYouSnackbar(response.result!!, binding.root)
				} else {
					handleApiErrors(true, null, null, response.error)
				}
			}
		}
	}

	/** A choice replaces the question's earlier one; a multi-select option toggles. */
	private fun onOptionClick(q: Int, i: Int) {
		if (survey!!.questions!![q].getQuestionType() == SurveyQuestionTypeEnum.MultiSelect) {
			checks[q][i] = !checks[q][i]
		} else {
			val previous = SurveyHelper.indexOfFirstChecked(checks[q])
			if (previous >= 0) checks[q][previous] = false
			checks[q][i] = true
		}
		// rows holds only pages the pager has built; for any other page only the arrays change,
		// and the page reads them when it is built.
		rows[q]?.forEachIndexed { row, option ->
			option.checkBox.isChecked = checks[q][row]
			option.radioButton.isChecked = checks[q][row]
		}
	}

	private inner class QuestionsAdapter : PagerAdapter() {
		override fun getCount(): Int = checks.size

		override fun isViewFromObject(view: View, item: Any): Boolean = view === item

		override fun instantiateItem(container: ViewGroup, position: Int): Any {
			val question = survey!!.questions!![position]
			val type = question.getQuestionType()
			val page = LinearLayout(container.context).apply { orientation = LinearLayout.VERTICAL }
			page.addView(DsTextView(container.context).apply {
				text = question.text
				setPadding(16, 16, 16, 16)
			})
			val options = question.options.orEmpty()
			// Entry 0 is blank for no rank, so a spinner position equals the rank: three options
			// give "", "1", "2", "3".
			val rankChoices = listOf("") + (1..options.size).map { it.toString() }
			rows[position] = options.mapIndexed { i, option ->
				SurveyOptionItemBinding.inflate(layoutInflater, page, true).apply {
					setQuestionType(type)
					setOption(option)
					executePendingBindings()
					labelText.text = option.text
					checkBox.isChecked = checks[position][i]
					radioButton.isChecked = checks[position][i]
					if (type == SurveyQuestionTypeEnum.Ranking) {
						spinner.adapter = ArrayAdapter(container.context, android.R.layout.simple_spinner_item, rankChoices)
						spinner.setSelection(ranks[position][i])
						// A selection stores the position as the rank and chooses the option only
						// when the rank is above 0.
						spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
							override fun onItemSelected(parent: AdapterView<*>?, view: View?, rank: Int, id: Long) {
								ranks[position][i] = rank
								checks[position][i] = rank > 0
							}

							override fun onNothingSelected(parent: AdapterView<*>?) {}
						}
					} else {
						// Only non-ranking rows get a click; a ranking changes only through its
						// spinner.
						root.setOnClickListener { onOptionClick(position, i) }
					}
				}
			}
			val scroll = ScrollView(container.context)
			scroll.addView(page)
			container.addView(scroll)
			return scroll
		}

		override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
			container.removeView(item as View)
			rows.remove(position)
		}
	}

	companion object {
		const val EXTRA_SURVEY_ID = "com.garlevio.android.voicestorm.SurveyId"
	}
}
