/*
 * Runs one paged search against the search database and packages the converted rows into a
 * SearchResult. Subclasses supply the total-count query, the page query and the default sort
 * column. This base turns the request's fields, filter expression and sort conditions into
 * projection, where and order-by parts through the entity converter's mappings. An unknown name in
 * any of them becomes a SearchException with HTTP 400. Offset, count and converter are fixed at
 * construction from the SearchQuery.
 */
package com.elbelio.hscs.focus.rip.search.base.handler.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityConverter;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityNotDefinedException;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder.OrderByCondition;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder.ProjectionColumnChooser;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder.ProjectionCondition;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityBinaryExpression;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityExpressionGenerator;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.filter.SortCondition;
import com.elbelio.hscs.focus.rip.fw.rest.model.filter.SortDirection;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchQuery;
import com.elbelio.hscs.focus.rip.search.base.model.SearchResult;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.util.SearchEntityConverter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class SearchLogic<E extends BodyRootModelBase> {
    /**
     * The offset and the requested page size are read from the query model in the constructor.
     * They are protected so that subclass queries can use them.
     */
    protected int offset;
    protected int count;
    private SearchQuery query;
    private EntityConverter<E> entityConverter;

    public SearchLogic(SearchQuery query, EntityConverter<E> entityConverter) {
        this.query = query;

        this.count = query.getQueryModel().getCount();
        this.offset = query.getQueryModel().getOffset();

        this.entityConverter = entityConverter;
    }

    /**
     * Convenience form that builds a SearchEntityConverter for the given model class.
     */
    public SearchLogic(SearchQuery query, Class<E> modelType) {
        this(query, new SearchEntityConverter<E>(modelType));
    }

    /**
     * 検索を実行し、結果を返却する.
     * 
     * @param context ManagerContext
     * @return 検索結果
     * @throws RipException RIP例外
     */
    public final SearchResult<E> execute(SearchRipManagerContext context) throws RipException {
        SearchResult<E> result = new SearchResult<>();

        // The total count and the page are both read through one accessor. Try-with-resources
        // closes it after conversion, and also when either query throws.
        try (EntitiesAccessor ea = context.getSearchDbCtrl().openEntitiesAccessor()) {

            // totalCountの取得
            result.setTotalCount(getTotalCount(ea));

            // 取得したデータをモデルに変換する.
            List<DatabaseEntities> list = execute(ea);
            List<E> data = entityConverter.toModel(list);

            result.setData(data);
            // The reported count is the number of rows actually returned, not the requested count
            // field. For example, with count 100, offset 200 and 37 rows left, the result carries
            // count 37 and offset 200.
            result.setCount(data.size());
            result.setOffset(offset);
        }
        return result;
    }

    /**
     * 検索処理を実行する.
     * 
     * @param ea EntitiesAccessor
     * @return 取得情報
     * @throws RipException RIP例外
     */
    protected abstract List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException;

    /**
     * 検索結果の件数を取得する.
     * 
     * @param ea EntitiesAccessor
     * @return 取得件数
     * @throws RipException RIP例外
     */
    protected abstract int getTotalCount(EntitiesAccessor ea) throws RipException;

    /**
     * 取得項目を取得する.
     * 
     * @return 取得項目情報
     * @throws SearchException Search例外
     */
    protected ProjectionCondition getProjectionCondition() throws SearchException {
        ProjectionCondition selectCondition = new ProjectionCondition();

        selectCondition.setProjectionColumns(getProjectionColumns());
        selectCondition.setChooser(new ProjectionColumnChooser());

        return selectCondition;
    }

    /**
     * A request without fields gives a null map, which getProjectionCondition passes on unchanged.
     * Otherwise each field name is resolved by the converter, and any unknown name fails the whole
     * request with 400.
     */
    private Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> getProjectionColumns() throws SearchException {
        String[] fields = query.getQueryModel().getFields();
        if (fields == null) {
            return null;
        } else {
            try {
                return entityConverter.getEntityDefMap(Arrays.asList(fields));
            } catch (EntityNotDefinedException e) {
                throw new SearchException(HttpURLConnection.HTTP_BAD_REQUEST, e.getMsg(), e);
            }
        }
    }

    /**
     * 条件式を取得する.
     * 
     * @return 条件式
     * @throws SearchException Search例外
     */
    protected EntityBinaryExpression getWhereConditions() throws SearchException {
        Expression expression = query.getQueryModel().getExpression();
        if (expression == null) {
            // Expressionはnullが許容される.
            return null;
        } else {
            try {
                // The parsed expression is cast to BinaryExpression and translated using the
                // converter's entity type mapper.
                return EntityExpressionGenerator.createExpression((BinaryExpression)expression,
                        entityConverter.getEntityTypeMapper());
            } catch (EntityNotDefinedException e) {
                throw new SearchException(HttpURLConnection.HTTP_BAD_REQUEST, e.getMsg(), e);
            }
        }
    }

    /**
     * ソート条件を取得する.
     * 
     * @return ソート条件
     * @throws SearchException Search例外
     */
    protected List<OrderByCondition> getOrderBys() throws SearchException {
        List<OrderByCondition> orderBys = new ArrayList<OrderByCondition>();

        // ソート条件の取得
        List<SortCondition> sortConditions = query.getQueryModel().getSortConditions();
        // Only a null list falls back to the default column, while an empty list yields no
        // order-by at all. The default passes false as the second argument, the same value an ASC
        // condition produces.
        if (sortConditions == null) {
            // ソート条件は任意なのでnullが許容される.
            orderBys.add(new OrderByCondition(getDefaultOrderByColumn(), false));
        } else {
            for (SortCondition sortCondition : sortConditions) {
                IEntityFieldDef entityFieldDef = null;
                // The first target that cannot be resolved stops the loop and fails the request
                // with 400, discarding any order-bys already built.
                try {
                    entityFieldDef = entityConverter.getEntityFieldDef(sortCondition.getTarget());
                } catch (EntityNotDefinedException e) {
                    throw new SearchException(HttpURLConnection.HTTP_BAD_REQUEST, e.getMsg(), e);
                }
                // The second argument is true for every direction other than ASC.
                orderBys.add(new OrderByCondition(entityFieldDef, sortCondition.getDirection() != SortDirection.ASC));
            }
        }

        return orderBys;
    }

    /**
     * デフォルトのOrderByを取得する.
     *
     * @return デフォルトのOrderBy
     */
    protected abstract IEntityFieldDef getDefaultOrderByColumn();

    /**
     * DB例外の場合のエラーメッセージを取得する.
     *
     * @param rlogic RIP例外
     * @return エラーメッセージ(DB例外以外はnull)
     */
    protected LogMsg getErrorMessage(RipException rlogic) {

        LogMsg msg = null;

        // Only a DbException gets a message: ErrorUtil resolves its text against the query
        // context, and it is wrapped in the common unexpected-DB-error message. Every other
        // exception returns null.
        if (rlogic instanceof DbException) {
            String errorMsg = ErrorUtil.getMessage(rlogic.getMsg(), query.getContext());
            msg = RipMessage.get().SEARCH_COMMON_DB_UNEXPECTED_ERROR(errorMsg);
        }
        return msg;
    }
}
