/*
 * Carries suggestion results: typed keywords plus a plain list of strings.
 */
package ai.znz.core.bean;

import java.util.List;

public class SuggestResults {
    public List<SuggestKeywordType> keyword_types;

    /**
     * 历史记录,热搜
     */
    public List<String> list;
}
