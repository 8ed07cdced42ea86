package com.elbelio.hscs.focus.rip.rest.def;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Session;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChapUserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ExternalParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JobObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalStorageDeviceObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SessionObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SimpleDeviceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ChapUserQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbaIscsiQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbawwnQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HostGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.JobQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.JournalQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LdevQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LocalStorageDeviceQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.LunQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.PoolQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteCopyGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemotePathGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteStorageQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ResourceGroupQuery;
import com.elbelio.hscs.focus.rip.rest.query.v1.SimpleDeviceGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SnapShotGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.SnapShotQueryModel;

/**
 * RESTリソース定義オブジェクトのモデルのレポジトリクラス。<br/>
 *
 * <ul>
 * <li>
 * {@link Objects}<br/>
 * リソースIDを有しリソースにアクセス出来るリソース系オブジェクト
 * </li>
 * <li>
 * {@link RestInitObject}<br/>
 * 初期化時に使用するオブジェクト
 * </li>
 * <li>
 * {@link Services}<br/>
 * リソースIDを持たないサービス系オブジェクト
 * </li>
 * <li>
 * {@link Configs}<br/>
 * リソースIDを持たない構成オブジェクト
 * </li>
 * </ul>
 * <u>目的</u>：REST通信時に使用するリソースオブジェクトの使用モデルを一括定義するためのクラス。
 * <ul>
 * <li>各インスタンスは各クラスの定義として取り扱う(オブジェクトとして取り扱わない)。
 * </ul>
 */
@SuppressWarnings({ "javadoc", "nls" })
public class RestResourceDef {

	/**
	 * RESTリソース定義オブジェクトを定数として持つクラス。<br/>
	 * ここにあるオブジェクトは、リソースIDを持つオブジェクトがリストアップされている。 <u>特徴):</u>
	 * <ul>
	 * <li>リソースIDを保持出来、このIDを使用して対象のオブジェクトの状態変更・取得を行う事が出来る。</li>
	 * </ul>
	 */
	public static class Objects {

		// リソース = リモートストレージ
		public static final RestResourceModelDef<RemoteStorage, RemoteStorageQueryModel, StorageObjectIdModel> RemoteStorage = new RestResourceModelDef<>(
				"remote-storages",
				RemoteStorage.class,
				RemoteStorageQueryModel.class,
				StorageObjectIdModel.class
				);

		//リソース = LDEV
		public static final RestResourceModelDef<Ldev, LdevQueryModel, LdevObjectIdModel> Ldev = new RestResourceModelDef<>(
				"ldevs",
				Ldev.class,
				LdevQueryModel.class,
				LdevObjectIdModel.class
				);

		// リソース = プール
		public static final RestResourceModelDef<Pool, PoolQueryModel, PoolObjectIdModel> Pool = new RestResourceModelDef<>(
				"pools",
				Pool.class,
				PoolQueryModel.class,
				PoolObjectIdModel.class
				);

		// リソース = Port
		public static final RestResourceModelDef<Port, QueryModelBase, PortObjectIdModel> Port = new RestResourceModelDef<>(
				"ports",
				Port.class,
				QueryModelBase.class,
				PortObjectIdModel.class
				);

		// リソース =　ローカルコピーグループ
		public static final RestResourceModelDef<LocalCopyGroup, QueryModelBase, LocalCopyGroupObjectIdModel> LocalCopyGroup = new RestResourceModelDef<>(
				"local-clone-copygroups",
				LocalCopyGroup.class,
				QueryModelBase.class,
				LocalCopyGroupObjectIdModel.class
				);

		// リソース =　ローカルコピーペア
		public static final RestResourceModelDef<LocalPair, QueryModelBase, LocalCopyPairObjectIdModel> LocalCopyPair = new RestResourceModelDef<>(
				"local-clone-copypairs",
				LocalPair.class,
				QueryModelBase.class,
				LocalCopyPairObjectIdModel.class
				);

		// リソース =　リモートコピーグループ
		public static final RestResourceModelDef<RemoteCopyGroup, RemoteCopyGroupQueryModel, RemoteCopyGroupObjectIdModel> RemoteCopyGroup = new RestResourceModelDef<>(
				"remote-mirror-copygroups",
				RemoteCopyGroup.class,
				RemoteCopyGroupQueryModel.class,
				RemoteCopyGroupObjectIdModel.class
				);

		// リソース =　リモートコピーペア
		public static final RestResourceModelDef<RemotePair, QueryModelBase, RemoteCopyPairObjectIdModel> RemoteCopyPair = new RestResourceModelDef<>(
				"remote-mirror-copypairs",
				RemotePair.class,
				QueryModelBase.class,
				RemoteCopyPairObjectIdModel.class
				);

		// リソース =　スナップショット
		public static final RestResourceModelDef<SnapShotGroup, SnapShotQueryModel, SnapShotObjectIdModel> SnapShot = new RestResourceModelDef<>(
				"snapshots",
				SnapShotGroup.class,
				SnapShotQueryModel.class,
				SnapShotObjectIdModel.class
				);

		// リソース =　スナップショットグループ
		public static final RestResourceModelDef<SnapShotGroup, SnapShotGroupQueryModel, SnapShotGroupObjectIdModel> SnapShotGroup = new RestResourceModelDef<>(
				"snapshot-groups",
				SnapShotGroup.class,
				SnapShotGroupQueryModel.class,
				SnapShotGroupObjectIdModel.class
				);

		// リソース = リソースグループ
		public static final RestResourceModelDef<ResourceGroup, ResourceGroupQuery, ObjectIdModelBase> ResourceGroup = new RestResourceModelDef<>(
				"resource-groups",
				ResourceGroup.class,
				ResourceGroupQuery.class,
				ObjectIdModelBase.class
				);

		// リソース =　ジョブ
		public static final RestResourceModelDef<Job, JobQueryModel, JobObjectIdModel> Job = new RestResourceModelDef<>(
				"jobs",
				Job.class,
				JobQueryModel.class,
				JobObjectIdModel.class
				);

		// リソース =　ホストグループ
		public static final RestResourceModelDef<HostGroup, HostGroupQueryModel, HostGroupObjectIdModel> HostGroup = new RestResourceModelDef<>(
				"host-groups",
				HostGroup.class,
				HostGroupQueryModel.class,
				HostGroupObjectIdModel.class
				);

		// リソース =　LUN
		public static final RestResourceModelDef<Lun, LunQueryModel, LunObjectIdModel> Lun = new RestResourceModelDef<>(
				"luns",
				Lun.class,
				LunQueryModel.class,
				LunObjectIdModel.class
				);

		// リソース =　ホストWWN
		public static final RestResourceModelDef<HbaWwn, HbawwnQueryModel, HbawwnObjectIdModel> HbaWwn = new RestResourceModelDef<>(
				"host-wwns",
				HbaWwn.class,
				HbawwnQueryModel.class,
				HbawwnObjectIdModel.class
				);

		// リソース =　ホストiSCSI
		public static final RestResourceModelDef<HbaIscsi, HbaIscsiQueryModel, HbaIscsiObjectIdModel> HbaIscsi = new RestResourceModelDef<>(
				"host-iscsis",
				HbaIscsi.class,
				HbaIscsiQueryModel.class,
				HbaIscsiObjectIdModel.class
				);

		// リソース =　CHAPユーザ
		public static final RestResourceModelDef<ChapUser, ChapUserQueryModel, ChapUserObjectIdModel> ChapUser = new RestResourceModelDef<>(
				"chap-users",
				ChapUser.class,
				ChapUserQueryModel.class,
				ChapUserObjectIdModel.class
				);

		// リソース =　パリティグループ
		public static final RestResourceModelDef<ParityGroup, QueryModelBase, ParityGroupObjectIdModel> ParityGroup = new RestResourceModelDef<>(
				"parity-groups",
				ParityGroup.class,
				QueryModelBase.class,
				ParityGroupObjectIdModel.class
				);

		// リソース =　外部パリティグループ
		public static final RestResourceModelDef<ExternalParityGroup, QueryModelBase, ExternalParityGroupObjectIdModel> ExternalParityGroup = new RestResourceModelDef<>(
				"external-parity-groups",
				ExternalParityGroup.class,
				QueryModelBase.class,
				ExternalParityGroupObjectIdModel.class
				);

		// リソース =　Journal
		public static final RestResourceModelDef<Journal, JournalQueryModel, JournalObjectIdModel> Journal = new RestResourceModelDef<>(
				"journals",
				Journal.class,
				JournalQueryModel.class,
				JournalObjectIdModel.class
				);

		// リソース =　Rcu
		public static final RestResourceModelDef<Rcu, RemotePathGroupQueryModel, RemotePathGroupObjectIdModel> Rcu = new RestResourceModelDef<>(
				"remotepath-groups",
				Rcu.class,
				RemotePathGroupQueryModel.class,
				RemotePathGroupObjectIdModel.class
				);

		// リソース =　リモートiSCSIポート
		public static final RestResourceModelDef<RemotePathIscsi, QueryModelBase, RemotePathIscsiObjectIdModel> RemotePathIscsi = new RestResourceModelDef<>(
				"remote-iscsi-ports",
				RemotePathIscsi.class,
				QueryModelBase.class,
				RemotePathIscsiObjectIdModel.class
				);

		// リソース =　セッション
		public static final RestResourceModelDef<Session, QueryModelBase, SessionObjectIdModel> Session = new RestResourceModelDef<>(
				"sessions",
				Session.class,
				QueryModelBase.class,
				SessionObjectIdModel.class
				);

		// リソース =　内部用のシンプルコピーグループ
		public static final RestResourceModelDef<LocalCopyGroup, QueryModelBase, SimpleCopyGroupObjectIdModel> SimpleCopyGroup = new RestResourceModelDef<>(
				"inner-simple-copygroups",
				LocalCopyGroup.class,
				QueryModelBase.class,
				SimpleCopyGroupObjectIdModel.class
				);

		// リソース =　内部用のシンプルデバイスグループ
		public static final RestResourceModelDef<DeviceGroup, SimpleDeviceGroupQueryModel, SimpleDeviceGroupObjectIdModel> SimpleDeviceGroup = new RestResourceModelDef<>(
				"inner-simple-devicegroups",
				DeviceGroup.class,
				SimpleDeviceGroupQueryModel.class,
				SimpleDeviceGroupObjectIdModel.class
				);

	}

	/**
	 * RESTリソース定義オブジェクトを定数として持つクラス。<br/>
	 * ここにあるオブジェクトは、初期化で使うものがリストアップされている。
	 */
	public static class RestInitObject {

		/** 初期化時点でのStorageDeviceオブジェクト */
		public static final RestResourceModelDef<LocalStorageDevice, LocalStorageDeviceQueryModel, LocalStorageDeviceObjectIdModel> LocalStorageDevice = new RestResourceModelDef<>(
				"storages",
				LocalStorageDevice.class,
				LocalStorageDeviceQueryModel.class,
				LocalStorageDeviceObjectIdModel.class
				);

	}

	/**
	 * RESTリソース定義オブジェクトを定数として持つクラス。<br/>
	 * ここにあるオブジェクトは、リソースIDを持たないサービス系オブジェクトがリストアップされている。
	 */
	public static class Services {

		// リソース =　通信モード
		public static final RestResourceModelDef<BodyRootModelBase, QueryModelBase, ObjectIdModelBase> CommunicationMode = new RestResourceModelDef<>(
				"communication-mode",
				BodyRootModelBase.class,
				QueryModelBase.class,
				ObjectIdModelBase.class
				);

		// リソース =　プライベートrmcliインスタンス
		public static final RestResourceModelDef<RemoteStorage, QueryModelBase, ObjectIdModelBase> PrivateRmcliInstance = new RestResourceModelDef<>(
				"private-rmcli-instances",
				RemoteStorage.class,
				QueryModelBase.class,
				ObjectIdModelBase.class
				);

		// リソース = リソースグループ
		public static final RestResourceModelDef<BodyRootModelBase, QueryModelBase, ObjectIdModelBase> ResourceGroupService = new RestResourceModelDef<>(
				"resource-group-service",
				BodyRootModelBase.class,
				QueryModelBase.class,
				ObjectIdModelBase.class
				);

	}

	/**
	 * RESTリソース定義オブジェクトを定数として持つクラス。<br/>
	 * ここにあるオブジェクトは、リソースIDを持たない構成オブジェクトがリストアップされている。
	 */
	public static class Configs {

		// リソース =　バージョン情報
		public static final RestResourceModelDef<Version, QueryModelBase, ObjectIdModelBase> Version = new RestResourceModelDef<>(
				"version",
				Version.class,
				QueryModelBase.class,
				ObjectIdModelBase.class
				);

	}

}
