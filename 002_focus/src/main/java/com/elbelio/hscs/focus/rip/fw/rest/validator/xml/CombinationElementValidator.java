/*
 * Runs cross-field checks from the XML rules. Each combination groups model fields into params
 * sets, and its conjunction judges each set AllNull, Valid or Invalid (AND: all set or all unset;
 * XOR: at most one set). A combination passes when no set is Invalid and every set shares one
 * result, taken from the first set or forced to Valid by a matched pre-condition. Combinations
 * whose pre-condition does not match are skipped, and the first failing one throws
 * ValidationException. Values are read by field name through the current model's accessors only.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CombinationElementValidator {

    /**
     * AllNull means every value in a set is null, Valid means the conjunction holds with some
     * value set, and Invalid means it does not hold.
     */
    private enum JudgeResult {
        AllNull,
        Valid,
        Invalid
    }
    
    public <T extends ModelBase> void validate(List<CombinationElement> combinations, T modelData, Collection<BeanUtil.Accessor> accessors) throws ValidationException {

        // combination 指定なし
        if (combinations == null) {
            // No combination rules means there is nothing to check.
            return;
        }
        
        for (CombinationElement combination : combinations) {
            // null means no baseline yet, so judge adopts the first set's result as the baseline.
            JudgeResult preJudgeResult = null;

            // pre-condition 指定あり
            PreConditionElement preCondition = combination.getPreCondition();
            if (preCondition != null) {
                // 指定された pre-condition に一致しない
                if (!isMatchedPreCondition(preCondition, modelData, accessors)) {
                    // A combination applies only to models matching its pre-condition, so a
                    // mismatch skips it rather than failing.
                    continue;
                }
                
                // After a matched pre-condition every params set must come out Valid, so a set
                // that is all null now fails as well.
                preJudgeResult = JudgeResult.Valid;
            }

            // 指定された pre-condition に一致する または 未指定の場合
            // パラメーターのバリデーションを実施
            boolean valid = validateParam(combination.getParams(), modelData, accessors, preJudgeResult);
            // クロスバリデーションエラー
            if (!valid) {
                LogMsg msg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                throw new ValidationException(msg);
            }
        }
    }

    /**
     * With no specified element, size and count are both 0 and the pre-condition matches;
     * otherwise it matches only when every params set of specified judges Valid.
     */
    private <T extends ModelBase> boolean isMatchedPreCondition(PreConditionElement preCondition, T modelData, Collection<BeanUtil.Accessor> accessors) {
        int specifiedCount = 0;
        
        SpecifiedElement specified = preCondition.getSpecified();
        if (specified != null) {
            if (judge(specified.getParams(), modelData, accessors, JudgeResult.Valid)) {
                ++specifiedCount;
            }
        }

        int size = 0;
        if (specified != null) {
            ++size;
        }

        return specifiedCount == size;
    }

    private <T extends ModelBase> boolean validateParam(List<ParamsElement> paramsList, T modelData, Collection<BeanUtil.Accessor> accessors, JudgeResult preJudgeResult) throws ValidationException {
        if (!judge(paramsList, modelData, accessors, preJudgeResult)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Example without a pre-condition: sets AND(a,b) and XOR(c,d) with a, b and c set give Valid
     * then Valid and pass; with a and b null and c set they give AllNull then Valid and fail. An
     * empty list passes.
     */
    private <T extends ModelBase> boolean judge(List<ParamsElement> paramsList, T modelData, Collection<BeanUtil.Accessor> accessors, JudgeResult preJudgeResult) {
        JudgeResult halfwayResult = preJudgeResult;
        for (ParamsElement params : paramsList) {
            JudgeResult judgeResult;
            
            List<Object> dataList = getParamDatas(params, modelData, accessors);
            ConjunctionAttribute conjunction = params.getConjunction();
            judgeResult = judge(conjunction, dataList);
            if (judgeResult == JudgeResult.Invalid) {
                return false;
            }
            
            // pre-condition の指定がない場合、最初の判定結果を基準とする
            if (halfwayResult == null) {
                halfwayResult = judgeResult;
            }
            
            if (judgeResult != halfwayResult) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * For AND, the first value fixes whether the set is null or non-null, and every later value
     * must agree; e.g. [x, null] is Invalid and [null, null] is AllNull. An empty list is AllNull.
     */
    private JudgeResult judge(ConjunctionAttribute conjunction, List<Object> dataList) {

        boolean isFirst = true;
        boolean isAllNull = true;

        switch (conjunction) {
            case AND:
                for (Object obj : dataList) {
                    if (isFirst) {
                        isAllNull = (obj == null) ? true : false;    
                        isFirst = false;
                        continue;
                    }
                    
                    if ((obj == null) && isAllNull) {
                        // 前の状態を維持
                    }
                    else if ((obj != null) && !isAllNull) {
                        // 前の状態を維持
                    }
                    else {
                        return JudgeResult.Invalid;
                    }
                }
                break;
            
            case XOR:
                // For XOR, the first non-null value clears isAllNull and any later non-null value
                // makes the set Invalid; e.g. [null, x, null] is Valid and [x, y] is Invalid.
                for (Object obj : dataList) {
                    if ((obj != null) && isAllNull) {
                        isAllNull = false;    
                    }
                    else if ((obj != null) && !isAllNull) {
                        return JudgeResult.Invalid;
                    }
                }
                break;
                
            default:
                // Only AND and XOR are handled; the Invalid return takes effect only if
                // Assert.fail returns.
                String failMessage = "The conjunction \"" + conjunction + "\" in the validation xml file is not defined for combination check.";
                Assert.fail(failMessage);
                return JudgeResult.Invalid;
        }

        if (isAllNull) {
            return JudgeResult.AllNull;
        }
        
        return JudgeResult.Valid;
    }

    /**
     * Values are appended in the set's param order, one per name, from the first accessor whose
     * field name equals that name.
     */
    private <T extends ModelBase> List<Object> getParamDatas(ParamsElement params, T modelData, Collection<BeanUtil.Accessor> accessors) {
        List<ParamElement> paramList = params.getParam();
        List<Object> dataList = new ArrayList<Object>(paramList.size());

        for (ParamElement param : paramList) {
            String fieldName  = param.getName();
            boolean hasFound = false;
            for (BeanUtil.Accessor accessor : accessors) {
                if (accessor.getField().getName().equals(fieldName)) {
                    dataList.add(accessor.getValue(modelData));
                    hasFound = true;
                    break;
                }
            }
            
            if (!hasFound) {
                String failMessage = "The \"" + fieldName + "\" in the validation xml file is not defined data model.";
                // If Assert.fail returns, the unknown name adds no entry, leaving the list shorter
                // than the param list.
                Assert.fail(failMessage);
            }
        }
        
        return dataList;
    }
}
