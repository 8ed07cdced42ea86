package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceClassId;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInterfaceError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.List;

import lanvivan.common.Robj_interface_CloneMaker;

/**
 * RMIのデータモデルと、SS用データオブジェクトを変換するクラスです。<br>
 * 本クラスではデータを作成させるための基本処理を行います。<br>
 */
public abstract class RmiInterfaceParser<T extends RmiDataModel> implements IRmiInterfaceParser<T> {

    // データオブジェクト生成時に必要に応じて取得するCloneMaker
    protected Robj_interface_CloneMaker cloneMaker;
    /**
     * Set by convertFromModel and read by createDataObj, so each call replaces the adapter of the
     * previous one. A parser instance is not meant to be shared across concurrent calls.
     */
    private IRmiInterfaceControlAdapter controlAdapter;

    /**
     * コンストラクタ。<br>
     * 引数には、ModelとしてGenericsで指定された型を渡します。<br>
     * @param modelType 取り扱うデータモデル
     * @param definedTypeObj Genericsで指定された型を取得するための可変長引数（指定不要）
     */
    @SafeVarargs
    public <E extends RmiDataModel> RmiInterfaceParser(Class<E> modelType, T... definedTypeObj) {

        // The component type of the empty varargs array recovers T at runtime. For example, new
        // XParser(Model.class) creates a Model[] with no elements, so definedType is Model.class.
        @SuppressWarnings("unchecked")
        Class<T> definedType = (Class<T>) definedTypeObj.getClass().getComponentType();
        // The model class must match the generic type exactly; a subclass or superclass fails.
        if (!modelType.equals(definedType)) {
            Assert.fail();
        }
    }

    /**
     * 指定されたModelをSS用データオブジェクトに変換します。<br>
     *
     * @param classId インタフェース用クラスID
     * @param modelData 変換するデータモデルリスト
     * @param controlAdapter SSとのデータを変換するためのIF
     * @return SS用のデータオブジェクト
     * @throws RmiInvocationException RMI関連のエラーが発生した場合
     */
    @Override
    public final Object convertFromModel(IRmiInterfaceClassId classId, List<T> modelData, IRmiInterfaceControlAdapter controlAdapter) throws RmiInvocationException {

        // A null or empty list returns null before the adapter is stored, so no data object is
        // created.
        if (modelData == null || modelData.isEmpty()) {
            return null;
        }

        this.controlAdapter = controlAdapter;
        Object inputDataObj = null;
        // The value -1 marks an undefined input data class ID. In that case the subclass receives
        // null as targetDataObj.
        if (classId != null && classId.getInputDataClassId() != -1) {
            // 入力データのクラスIDが定義されている場合のみDataオブジェクトを生成します。
            inputDataObj = createDataObj(classId.getInputDataClassId(), classId.needsCloneMaker());
        }

        return convertFromModel(inputDataObj, modelData);
    }

    /**
     * 指定されたModelリストをSS用のDataオブジェクトに変換します。<br>
     * 引数のtargetDataObjには、{@link #createDataObj(int, boolean)}メソッドで生成したDataオブジェクトが渡されます。<br>
     * 生成対象のクラスIDが定義されていない場合はnullが渡されます。<br>
     *
     * @param targetDataObj Dataオブジェクト
     * @param inputData 変換するデータモデルリスト
     * @return SS用のデータオブジェクト
     * @throws RmiInvocationException RMI関連のエラーが発生した場合
     */
    protected Object convertFromModel(Object targetDataObj, List<T> inputData) throws RmiInvocationException {
        // Subclasses that support model-to-data conversion must override this; the base version
        // always fails.
        throw Assert.fail();
    }

    /**
     * 指定されたクラスIDのデータオブジェクトを作成します。<br>
     * クラスIDには、{@link IRmiInterfaceClassId#getInputIFClassId()}か{@link IRmiInterfaceClassId#getInputDataClassId()}で返された値を指定します。<br>
     *
     * @param dataClassId 生成するデータオブジェクトのクラスID
     * @param needCloneMaker 生成するデータオブジェクトにCloneMakerが必要かどうか
     * @return 生成したデータオブジェクト
     * @throws RmiInvocationException データ作成に失敗した場合
     */
    protected final Object createDataObj(int dataClassId, boolean needCloneMaker) throws RmiInvocationException {

        // Valid only after convertFromModel has stored an adapter; subclasses calling it earlier
        // fail here.
        if (this.controlAdapter == null) {
            throw Assert.fail();
        }

        // The clone maker is fetched once per parser and kept for later calls, even if they pass
        // false.
        if (needCloneMaker && this.cloneMaker == null) {
            this.cloneMaker = this.controlAdapter.getCloneMaker();
        }

        return this.controlAdapter.createObj(dataClassId);
    }

    /**
     * 指定されたSS用データオブジェクトを変換し、データモデルのリストを作成します。<br>
     *
     * @param rmiData ストレージから取得したデータオブジェクト
     * @return データモデルリスト
     */
    @Override
    public List<T> convertToModel(Object rmiData) {

        // A null storage object maps to a null list; any other input must be handled by a subclass
        // override.
        if(rmiData==null) return null;

        throw Assert.fail();
    }

    /**
     * 指定されたModelをSS用のInterfaceに変換します。<br>
     *
     * @param classId インタフェース用クラスID
     * @param inputData 変換するデータモデル
     * @param controlAdapter SSとのデータを変換するためのIF
     * @return SS用のInterface対応オブジェクト
     * @throws RmiInvocationException RMI関連のエラーが発生した場合
     */
    @Override
    public final Object setupInputIF(IRmiInterfaceClassId classId, List<T> inputData, IRmiInterfaceControlAdapter controlAdapter) throws RmiInvocationException {

        // The input IF object is always created, even for null input; classId must not be null
        // here.
        Object inputIFObj = controlAdapter.createObj(classId.getInputIFClassId());
        // Only null skips the data step. An empty list continues, converts to null, and the
        // subclass receives a null data object.
        if (inputData == null) {
            return inputIFObj;
        }

        Object rmiData = convertFromModel(classId, inputData, controlAdapter);
        return setupInputIF(inputIFObj, rmiData);
    }

    /**
     * 指定されたInputInterfaceオブジェクトに、引数のDataオブジェクトを設定して返します。<br>
     *
     * @param inputIFObj inputIFオブジェクト
     * @param inputDataObj inputIFにセットするデータオブジェクト
     * @return inputIFオブジェクト
     */
    protected Object setupInputIF(Object inputIFObj, Object inputDataObj) {
        throw Assert.fail();
    }

    /**
     * 指定されたOutputInterfaceオブジェクトから取得したDataオブジェクトそのものを返します。<br>
     * outputIFObjから取得されるDataオブジェクトは、{@link #convertToModel(Object)}メソッドの引数になります。<br>
     *
     * @param outputIFObj 取得するdataオブジェクトを保持するIFオブジェクト
     * @return 実装されているデータオブジェクト
     */
    @Override
    public Object getOutputData(Object outputIFObj) {
        throw Assert.fail();
    }

    /**
     * Meta Resource Lockが必要かどうかを返す。<br>
     * Lockが必要な処理では、このメソッドをオーバーライドする。<br>
     * @param params 入力データ
     * @return true:    Meta Resource Lockが必要な場合
     *          false:  Meta Resource Lockが不要な場合
     */
    public boolean doMetaResourceLock(Object[] params){
        // Defaults to no lock; subclasses override this when a lock is needed.
        return false;
    }

    /**
     * 返却データからError情報を取得します。<br>
     * @param resultData 返却IFデータ
     * @return Error情報（本クラスでは常にnull）
     */
    @Override
    public RmiInterfaceError getErrorCode(List<T> resultData) {
        return null;
    }

}
