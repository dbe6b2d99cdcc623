/*
 * Checks advanced and dial-pad contact search on a list of three contacts, two with Chinese names
 * and one with a Latin name. Each search gets a fresh list from contacts(), so no search sees
 * contacts that another search has already handled.
 */
package com.cmcc.cmrcs.android.data.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcc.cmrcs.android.data.contact.data.ContactList;
import com.ixvono.business.contact.model.AdvancedSearchContact;
import com.ixvono.business.contact.model.SimpleContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchUtilityTest {

    private static ContactList contacts() {
        ContactList list = new ContactList();
        list.add(contact("张三丰", "13800000001"));
        list.add(contact("李四", "13900000002"));
        list.add(contact("Zoe", "13700000003"));
        return list;
    }

    private static List<String> names(List<SimpleContact> contacts) {
        List<String> names = new ArrayList<>();
        for (SimpleContact contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }

    @Test
    public void findsContactsByNamePinyinInitialsAndNumber() {
        // The expected search types are 1 for a match on the name's characters, 2 for one on
        // pinyin initials and 4 for one on the number.
        ContactList byName = SearchUtility.searchContactAdvanced(RuntimeEnvironment.getApplication(), "李", contacts(), false);
        assertEquals(List.of("李四"), names(byName));
        assertEquals(1, byName.get(0).getSearchType());

        // Upper-case initials still match the name's pinyin.
        ContactList byInitials = SearchUtility.searchContactAdvanced(RuntimeEnvironment.getApplication(), "ZS", contacts(), false);
        assertEquals(List.of("张三丰"), names(byInitials));
        SimpleContact zhang = byInitials.get(0);
        assertEquals(2, zhang.getSearchType());
        assertTrue(zhang.isFirstMatch());
        // The first two characters of the name are highlighted.
        assertEquals(List.of(0, 1), zhang.getWeightLight());

        // A leading run of digits matches only the number that starts with it.
        ContactList byNumber = SearchUtility.searchContactAdvanced(RuntimeEnvironment.getApplication(), "1390000", contacts(), false);
        assertEquals(1, byNumber.size());
        // Number matches come back as AdvancedSearchContact.
        assertTrue(byNumber.get(0) instanceof AdvancedSearchContact);
        assertEquals(4, byNumber.get(0).getSearchType());
        assertEquals("13900000002", byNumber.get(0).getNumber());
    }

    @Test
    public void dialPadDigitsFindNamesByTheirKeysAndNumbersByTheirDigits() {
        // 5-4 are the keys of "l" and "s": 李四 by its initials; "926" spells "zoe"; "3700000" is in Zoe's number.
        List<SimpleContact> initials = SearchUtility.searchT9StringInContacts("57", "", null, contacts());
        // On the phone keypad l is on 5 and s on 7, the initials of the matched name's pinyin.
        assertEquals(List.of("李四"), names(initials));
        // On the keypad z is on 9, o on 6 and e on 3, so 963 spells the whole Latin name.
        List<SimpleContact> spelled = SearchUtility.searchT9StringInContacts("963", "", null, contacts());
        assertEquals(List.of("Zoe"), names(spelled));
        // A digit run found inside a number matches by that number, with the same search type 4 as
        // in advanced search.
        List<SimpleContact> number = SearchUtility.searchT9StringInContacts("3700000", "", null, contacts());
        assertEquals(List.of("Zoe"), names(number));
        assertEquals(4, number.get(0).getSearchType());
    }

    private static SimpleContact contact(String name, String number) {
        SimpleContact c = new SimpleContact();
        c.setName(name);
        c.setNumber(number);
        return c;
    }
}
