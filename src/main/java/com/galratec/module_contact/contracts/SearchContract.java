/*
 * Pairs a search presenter with its view. The presenter takes keywords, clicks, a search type, and
 * cache and release calls. The view gets general results, or an employee list with an int
 * restCount.
 */
package com.galratec.module_contact.contracts;

import com.cmcc.cmrcs.android.data.SearchResult;
import com.ixvono.business.model.Employee;

import java.util.List;

public interface SearchContract {

    interface IPresenter {
        void search(String keyWord);

        void searchMore(String keyword);

        void itemClick(Object data, String keyWord);

        void setSearchType(int searchType);

        void clearLastSearchCache();

        void release();
    }

    interface IView {
        void refresh(SearchResult result, String keyWord);
        void refreshEmploy(List<Employee> employeeList, String keyWord, int restCount);
    }

}
