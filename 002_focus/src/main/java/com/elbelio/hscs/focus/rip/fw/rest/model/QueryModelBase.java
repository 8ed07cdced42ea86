package com.elbelio.hscs.focus.rip.fw.rest.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.filter.HqlFilterParam;
import com.elbelio.hscs.focus.rip.fw.rest.model.filter.SortCondition;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;

import java.util.List;

/**
 * Base class that contains actual value of request URL query parameter.
 *
 */
public class QueryModelBase extends ModelBase
{
    /** Query of a search request; null for other requests */
    private HqlFilterParam hqlParam;

    public HqlFilterParam getHqlParam()
    {
        return hqlParam;
    }

    public void setHqlParam(HqlFilterParam hqlParam)
    {
        this.hqlParam = hqlParam;
    }

    /** @return the condition of the search, or null */
    public Expression getExpression()
    {
        return hqlParam == null ? null : hqlParam.getExpression();
    }

    /** @return the number of rows of the page, or null */
    public Integer getCount()
    {
        return hqlParam == null ? null : hqlParam.getCount();
    }

    /** @return the offset of the page, or null */
    public Integer getOffset()
    {
        return hqlParam == null ? null : hqlParam.getOffset();
    }

    /** @return the fields to return ("model" or "model.field"), or null for all */
    public String[] getFields()
    {
        return hqlParam == null ? null : hqlParam.getFields();
    }

    /** @return the sort keys, or null for the default order */
    public List<SortCondition> getSortConditions()
    {
        return hqlParam == null ? null : hqlParam.getSortConditions();
    }
}
