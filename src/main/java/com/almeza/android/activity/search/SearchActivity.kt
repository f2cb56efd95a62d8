/*
 * Drives the general search screen: typing fetches suggestions into a list above the results, and
 * picking a suggestion or submitting runs a search whose results go through the base class into
 * the shared items list. Both kinds of request run on the io scheduler and report back on the main
 * thread. Each response is dropped if the input text no longer matches the key it was requested
 * for. The searchAllowed flag links applySuggestion to loadSuggestions so that setting the text in
 * code does not reopen the suggestions.
 */
package com.almeza.android.activity.search

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.almeza.android.R
import com.almeza.android.adapter.OnItemClickListener
import com.almeza.android.adapter.search.SearchResultAdapter
import com.almeza.android.adapter.search.SearchSuggestionAdapter
import com.almeza.android.network.ApiClient
import com.almeza.android.network.bean.IDataStr
import com.almeza.android.network.bean.SearchServerData
import com.almeza.android.network.bean.SearchSuggestServerData
import com.almeza.android.network.bean.SearchSuggestionBean
import com.almeza.android.network.callback.ResultCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchActivity : SearchBaseActivity<IDataStr>() {

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    private val suggestionList by lazy {
        ArrayList<SearchSuggestionBean>()
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_suggestion)
    }

    private val suggestionAdapter by lazy {
        // The adapter holds suggestionList itself, so showSuggestions refills that same list and
        // then only needs a notify.
        SearchSuggestionAdapter(suggestionList).apply {
            itemClickListener = object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int): Boolean {
                    // getOrNull turns an out-of-range position into null, which applySuggestion
                    // then ignores.
                    applySuggestion(suggestionList.getOrNull(position))
                    return true
                }
            }
        }
    }

    //是否允许请求搜索建议，用于防止代码设置输入框文本后再次弹出搜索建议
    private var searchAllowed = true

    private fun applySuggestion(bean: SearchSuggestionBean?) {
        bean ?: return
        // setText below fires the text watcher synchronously, and the watcher calls
        // loadSuggestions; this flag makes that call return early, and it is restored once the
        // search has started.
        searchAllowed = false
        firstPage = true
        editText.setText(bean.text ?: "")
        editText.setSelection(editText.text.length)
        // Calls loadResults directly rather than through reload, so the search button is not
        // disabled and no loading view is shown for this search.
        loadResults(bean.text ?: "")
        searchAllowed = true
    }

    private fun showSuggestions(list: ArrayList<SearchSuggestionBean>?) {
        // A null or empty response leaves the previously shown suggestions and their visibility
        // untouched.
        if (list.isNullOrEmpty()) {
            return
        }
        suggestionList.clear()
        suggestionList.addAll(list)
        recyclerView.visibility = View.VISIBLE
        suggestionAdapter.notifyDataSetChanged()
    }

    override fun createAdapter() = SearchResultAdapter(items)

    override fun loadSuggestions() {
        if (!searchAllowed) {
            //已经不允许搜索建议了，不再请求搜索建议
            return
        }
        val key = keyword
        ApiClient.searchApi
            .getSearchSuggestions(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<SearchSuggestServerData>() {
                override fun onSuccess(code: Int, message: String, response: SearchSuggestServerData?) {
                    // For example, a request for "ab" that is answered after the user has typed
                    // "abc" is discarded.
                    if (key != keyword) {
                        return
                    }
                    showSuggestions(response?.searchSuggestion)
                }

                override fun onFailure(code: Int, errorMessage: String) {
                }
            })
    }

    override fun loadResults(key: String) {
        //加载完成之前建议不应该显示
        recyclerView.visibility = View.GONE
        ApiClient.searchApi
            .getUniSearch(key, offset = offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<SearchServerData>() {
                override fun onFailure(code: Int, errorMessage: String) {
                    onLoadError(key, code, errorMessage)
                }

                override fun onSuccess(code: Int, message: String, response: SearchServerData?) {
                    onLoadSuccess(key, response?.response?.getDataList())
                }

            })
    }

    override fun setupViews() {
        super.setupViews()
        recyclerView.adapter = suggestionAdapter
    }
}
