/*
 * Checks how Parser.parse fills beans from JSONObject values by field name, through nested
 * objects, lists of beans and inherited fields. A JSON value is stored only in a field whose type
 * it fits. A string key whose list field can't take it lands in a companion String field, and a
 * number lands in both the int field and its String companion. A field of type List of lists, or a
 * raw List, is left null.
 */
package com.obrodor.lib.serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ai.znz.core.bean.LoginBean;
import ai.znz.core.bean.Position;
import ai.znz.core.bean.Province;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ParserTest {

    @Test
    public void fillsKeyNamesListsOfBeansAndInheritedFields() throws Exception {
        // childCities is a list of City beans, so each element is parsed into a bean of its own.
        Province province = (Province) Parser.parse(new JSONObject(
                "{\"id\":\"110000\",\"name\":\"北京\",\"childCities\":[{\"id\":\"110100\",\"name\":\"北京市\",\"type\":2}]}"),
                Province.class);
        assertEquals("110000", province.id);
        assertEquals(1, province.childCities.size());
        assertEquals("110100", province.childCities.get(0).id);
        assertEquals("北京市", province.childCities.get(0).name);
        assertEquals(2, province.childCities.get(0).type);

        // Besides the inherited err_no int, errNoString receives the same number as text, and
        // results is parsed as a nested bean.
        LoginBean login = (LoginBean) Parser.parse(new JSONObject(
                "{\"err_no\":1290102,\"err_msg\":\"未注册\",\"results\":{\"id\":\"u1\",\"is_new_register\":true}}"),
                LoginBean.class);
        assertEquals(1290102, login.err_no);
        assertEquals("1290102", login.errNoString);
        assertEquals("未注册", login.err_msg);
        assertEquals("u1", login.results.id);
        assertEquals(true, login.results.is_new_register);
    }

    @Test
    public void fillsOnlyTheFieldsAValueFits() throws Exception {
        // "面议" is not a number, so salary_begin keeps its default 0; a JSON null leaves
        // corporation_info null; a millisecond timestamp fills a long.
        Position position = (Position) Parser.parse(new JSONObject(
                "{\"workplace\":\"上海\",\"salary_begin\":\"面议\",\"salary_end\":20,\"corporation_info\":null,"
                        + "\"interview_rate\":{\"rate\":0.5},\"refreshed_at\":1500000000000}"), Position.class);
        // A string workplace cannot fill the list field, so it goes to workplaceString and
        // workplace stays null.
        assertEquals("上海", position.workplaceString);
        assertNull(position.workplace);
        assertEquals(0, position.salary_begin);
        assertEquals(20, position.salary_end);
        assertNull(position.corporation_info);
        assertEquals(0.5, position.interview_rate.rate, 0);
        assertEquals(1500000000000L, position.refreshed_at);

        position = (Position) Parser.parse(new JSONObject(
                "{\"workplace\":[{\"id\":\"310100\",\"name\":\"上海\"}]}"), Position.class);
        assertEquals("310100", position.workplace.get(0).id);
        assertNull(position.workplaceString);

        Table table = (Table) Parser.parse(new JSONObject("{\"name\":\"t\",\"rows\":[[\"a\"]],\"raw\":[1]}"), Table.class);
        assertEquals("t", table.name);
        // rows, a list of lists, and raw, a raw List, are skipped, while name is filled as usual.
        assertNull(table.rows);
        assertNull(table.raw);
    }

    /** A bean with a list of lists and a raw list, which the parser skips. */
    public static class Table {
        public String name;
        public List<List<String>> rows;
        public List raw;
    }
}
