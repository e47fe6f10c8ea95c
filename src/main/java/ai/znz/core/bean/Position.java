/*
 * Raw position as parsed from the server, later flattened by JdWrapper.parser. The Key annotation
 * binds workplaceString to the workplace key, the same name the workplace list field has.
 * JdWrapper checks info, then the list, then this string when it picks a location.
 */
package ai.znz.core.bean;

import com.obrodor.lib.serializable.Key;

import java.util.List;

public class Position {


    public Company corporation_info;
    public String corporation_id;
    public String id;
    public String name;
    public List<Workplace> workplace;
    public int salary_begin;
    public int salary_end;
    public int experience_begin;
    public int experience_end;
    public String degrees_detail;
    public long refreshed_at;
    public long last_updated_at;
    public int is_external_position;
    public String source_alias;
    public String user_id;// 后台用户id
    public InterviewRate interview_rate;
    public String source_url;
    public String source_name;
    public String description;
    public String requirement;
    public String experience_above;
    public DeliverInfo deliver_info; // 职位申请的信息

    @Key(key = "workplace")
    public String workplaceString;
    public PositionInfo info;
}
