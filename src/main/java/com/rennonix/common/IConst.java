/*
 * Holds the constants a mobile office client shares: server paths for each feature, the names of
 * request and response fields, keys for stored session and cache values, status and message codes,
 * and tab labels. Http groups one nested interface per feature; most carry a URL plus IN and OUT
 * interfaces of field names, and several nested URLs are copied from or equal to paths declared
 * elsewhere here. The only code that runs is NavigetText's static setup, which asks ModuleConfig
 * once whether the device is a tablet and fixes the tab text size from the answer.
 */
package com.rennonix.common;

import com.sysafen.anywher.utils.ModuleConfig;

/**
 * Every field in an interface is implicitly public static final, and nested interfaces and classes
 * are implicitly static. The String and int values here are compile-time constants, so classes
 * that use them copy the literal into their own bytecode; after changing a value, rebuild every
 * user.
 */
public interface IConst {
	/**
	 * Almost every path here starts with "/" and names no host, so it must be joined to a server
	 * base held elsewhere. The trade-site groups near the end are the exception: they hold full
	 * http addresses with host and port.
	 */
	interface Http {
		/**
		 * A single declaration introduces both String constants, separated by a comma; each is a
		 * plain String constant.
		 */
		String LOG_URL = "/signpic/returnUrl4log.jsp",
		COOKIE_EXPIRES_KEY = "欢迎登录示例单位协同办公系统";

		/**
		 * The names of the two paging request parameters: the index of the first row and the
		 * number of rows to return.
		 */
		String PAGE_MAXROWS_KEY = "maxRows";
		String PAGE_START_KEY = "start";

		/**
		 * Organisation lookup. Its organType values are compared against FINAL_ORGAN_TYPE and
		 * ROOT_ORGAN_TYPE below.
		 */
		interface Org {
			String URL = "/jsp/dcwork/mobile/public/queryPUBOrganList.jsp";

			/**
			 * ORG_SPLT_FLAG holds a semicolon used as a separator; ORG_SELECT_RESULT's value is
			 * the same text as its name.
			 */
			String ORG_SPLT_FLAG = ";", ORG_SELECT_RESULT = "ORG_SELECT_RESULT";

			/**
			 * A plain int code; only equality matters, so it must stay distinct from any other
			 * code it is compared with.
			 */
			int RESULT_CODE = 8888;
			int FINAL_ORGAN_TYPE = 8; // 机构类型为8是最末级机构
			int ROOT_ORGAN_TYPE = 2; // 机构类型为2是根节点组织机构

			/**
			 * IN and OUT are separate namespaces, so both can declare ORGAN_ID with its own value;
			 * here both happen to be "organId".
			 */
			interface IN {
				String ORGAN_ID = "organId"; // 下级机构的id
			}

			/**
			 * All of these values are camelCase, so match them exactly when reading a response
			 * map.
			 */
			interface OUT {
				String ORGAN_ID = "organId";
				String ORGAN_NAME = "organName";
				String ORGAN_CODE = "organCode";
				String ORGAN_TYPE = "organType";
				String SHORT_NAME = "shortName";
				String STRU_ORDER = "struOrder";
				String IN_USE = "inUse";
			}
		}

		/**
		 * 我的工作 - 公告
		 */
		interface Notice {
			/**
			 * 发文分类
			 */
			interface NoticeType {
				/**
				 * The endpoint that lists notice categories; its IN interface declares no names
				 * and exists only as a namespace.
				 */
				String URL = "/jsp/dcwork/mobile/commoncall/queryNoticeType.jsp";
				interface IN {

				}

				interface OUT {

					/**
					 * businessCode here has the same value as NoticeList.IN.BUSINESS_CODE, so a
					 * code read from this response can be sent back under that key unchanged.
					 */
					String PUBLISHER_OPERATION = "publisherOperation";
					String ADMINER_OPERATION = "adminerOperation";
					String BUSINESS_NAME = "businessName";
					String BUSINESS_CODE = "businessCode";
				}
			}
			/**
			 * 公告列表
			 */
			interface NoticeList {
				/**
				 * The notice list endpoint. It is filtered by a category code and a subject string
				 * sent under the IN keys.
				 */
				String URL = "/jsp/dcwork/mobile/commoncall/queryNoticeList2.jsp";
				interface IN {
					String BUSINESS_CODE = "businessCode";
					String SUBJECT = "subject";
				}

				/**
				 * Keys of one notice row; ID's value "id" is the value a detail request sends as
				 * noticeId.
				 */
				interface OUT {
					String TYPE_ID = "typeId";
					String CALL_NAME = "callName";
					String ISSUE_DATE = "issueDate";
					String ORGAN_ID = "organId";
					String CREATOR_ID = "creatorId";
					String ISSUE_PERSON = "issuePerson";
					String IS_RETURN = "isReturn";
					String IS_REPLY = "isReply";
					String ID = "id";
					String KEEP_TIME = "keepTime";
					String CALL_STATE = "callState";
					String CREATE_TIME = "createTime";
					String TOP_DATE = "topDate";
					String DEPT_NAME = "deptName";
					String FILE_ID = "fileId";
					String COP_ORGAN_ID = "copOrganId";
					String ISSUE_NAME = "issueName";
					String IS_NEED_APPROVE = "isNeedApprove";
					String READ_COUNT = "readCount";
					String IS_SHOW_RETURN = "isShowReturn";
					String IS_SHOW_REPLY = "isShowReply";
					String COMMON_CALL_TYPE_NAME = "commonCallTypeName";
					String CONTENT_TYPE = "contentType";
				}
			}
			/**
			 * 公告详情
			 */
			interface NoticeDetail {
				/**
				 * The single-notice endpoint. The notice is chosen by the noticeId value in IN.
				 */
				String URL = "/jsp/dcwork/mobile/commoncall/queryNoticeDetail.jsp";
				interface IN {
					String NOTICE_ID = "noticeId";
				}

				interface OUT {
					String ISSUE_PERSON = "issuePerson";
					String FILE_URL = "fileUrl";
					String ISSUE_DATE = "issueDate";
					/**
					 * The value starts with a capital D, unlike NoticeList.OUT.DEPT_NAME's
					 * "deptName"; keys match case-sensitively, so the two are not interchangeable.
					 */
					String DEPT_NAME = "DeptName";
					String DOC_CONTENT = "docContent";
					String FILE_ID = "fileId";
					String CALL_NAME = "callName";
					String FILE_NAME = "fileName";
					String FILE_TYPE = "fileType";
					String ATTACHMENT = "attachment";
				}
			}
		}

		/**
		 * One endpoint serves three address books. The book is chosen by the addressType value,
		 * which is the TYPE in OFFICE, PERSONAL or PUBLIC; for example, sending addressType 1 asks
		 * for the personal book.
		 */
		interface Address {
			String URL = "/jsp/dcwork/mobile/hr/queryAddress2.jsp";

			/**
			 * ORGAN_ID and ADDRESS_TYPE are the request names; their values are camelCase, while
			 * the office book's response keys are upper case.
			 */
			interface IN {
				String ORGAN_ID = "organId";
				String ADDRESS_TYPE = "addressType";
			}

			/**
			 * 办公地址簿
			 */
			interface OFFICE {
				/**
				 * addressType value for the office book; the three TYPE values 0, 1 and 2 are
				 * distinct.
				 */
				int TYPE = 0;

				/**
				 * Upper-case keys; the personal book below uses camelCase ones, so each book's
				 * rows must be read with its own OUT.
				 */
				interface OUT {
					String ORGAN_ID = "ORGAN_ID";
					String ORGAN_NAME = "ORGAN_NAME";
					String TEL_OFFICE = "TEL_OFFICE";
					String MOBILE_OFFICE = "MOBILE_OFFICE";
				}
			}

			/**
			 * 个人地址簿
			 */
			interface PERSONAL {
				int TYPE = 1;

				interface OUT {
					String SUB_NAME = "subName";
					String MOBILE = "mobile";
					String ORGAN_ID = "organId";
				}
			}

			/**
			 * 社公地址簿
			 */
			interface PUBLIC {
				int TYPE = 2;
				interface OUT {
					/**
					 * Upper-case keys apart from MOBILE, whose value is the lower-case "mobile".
					 */
					String COP_NAME = "COP_NAME";
                    String CONTACT_PERSON = "CONTACT_PERSON";
					String MOBILE = "mobile";
					String CONTACT_PHONE = "CONTACT_PHONE";
				}
			}
		}

		/**
		 * 电子邮件
		 */
		interface Email {
			/**
			 * Mailbox state codes -1, 0, 1, 2 and 4; they are five distinct values, and 3 is not
			 * among them.
			 */
			int ALL = -1;
			int WAITING = 0;
			int UNREAD = 1;
			int READED = 2;
			int SENT = 4;
			/**
			 * The delete endpoint sits beside the box interfaces, not inside any of them.
			 */
			String DELETE_EMAIL_URL = "/jsp/dcwork/mobile/live/delmail.jsp";

			/**
			 * 收件箱
			 */
			interface InBox {
				/**
				 * Inbox list endpoint with two base type codes, each expanded into a two-element
				 * array below.
				 */
				String URL = "/jsp/dcwork/mobile/live/queryInBoxList.jsp";
				int TYPE_1 = 1;
				int TYPE_5 = 5;

				/**
				 * Evaluates to {1, 2}: TYPE_1 is 1 and 1 << 1 shifts it to 2.
				 */
				int[] TYPE_1_S = {TYPE_1, TYPE_1 << 1};

				/**
				 * Evaluates to {5, 6}: TYPE_5 plus one gives the second entry.
				 */
				int[] TYPE_5_S = {TYPE_5, TYPE_5 + 1};
			}

			/**
			 * 已发文箱
			 */
			interface OutBox {
				String URL = "/jsp/dcwork/mobile/live/querySentList.jsp";
				/**
				 * Its value 2 is also the second entry of InBox.TYPE_1_S, so a check against both
				 * cannot tell them apart by number alone.
				 */
				int TYPE = 2;
			}

			/**
			 * 未发此菜单
			 */
			interface DraffBox {
				String URL = "/jsp/dcwork/mobile/live/queryOutBoxList.jsp";
				/**
				 * Type code 3; it differs from the other box type codes declared here.
				 */
				int TYPE = 3;
			}

			interface Send {
				String URL = "/jsp/dcwork/mobile/live/sendMail2.jsp";
				/**
				 * 入参
				 */
				interface IN {
					/**
					 * Request field names for sending a mail; the mail and earlier-mail ids go
					 * under msgId and preMsgId.
					 */
					String RECEIVER_ID = "receiverId";
					/**
					 * Field name for the ids of attachments to delete, with the value
					 * "delmailAttId".
					 */
					String MAIL_ATTACHMENT_DELETE_IDS = "delmailAttId";
					String MAIL_PRE_MSG_ID = "preMsgId";
					String MAIL_MSG_ID = "msgId";

					/**
					 * 主题
					 */
					String MAIL_SUBJECT = "mailSubject";
					/**
					 * 内容
					 */
					String MAIL_TITLE = "mailTitle";
				}

			}

			interface Save {
				/**
				 * The save endpoint declares no field names of its own, unlike Send.
				 */
				String URL = "/jsp/dcwork/mobile/live/saveMail2.jsp";

			}

			/**
			 * 上传附件地址
			 */
			interface UpLoadEmailAtt {
				/**
				 * Copies DocumentAttachmentDownload.URL; because both are constants, this resolves
				 * to the same path at compile time, and changing that one changes this one.
				 */
				String URL = IConst.Http.DocumentAttachmentDownload.URL;
			}

			interface IN {
				/**
				 * INBOX_TYPE's value is all lower case, while EMAIL_TYPE's value is all upper
				 * case; use them exactly as written.
				 */
				String INBOX_TYPE = "inboxtype";
				String EMAIL_TYPE = "EMAIL_TYPE";
				String MSG_ID = "msgId";
				String ORGAN_ID = "organId";
			}

			interface OUT {
				/**
				 * Fields of a mail detail response. Sender and receiver organ ids come back as
				 * senderOrganId and receiverOrganId.
				 */
				String ATTACH_FILEURL = "fileUrl";
				String ATTACH_FILENAME = "fileName";
				String SENDER_ID = "senderOrganId";
				String ATTACH = "attachment";
				String SUBJECT = "subject";
				String SENDER = "sender";
				String CONTENT = "content";
				String RECEIVER = "receiver";
				String RECEIVER_IDS = "receiverOrganId";
			}

			/**
			 * Keys for mail list rows, mostly upper case; EMAIL_TITLE is the exception with the
			 * lower-case "title".
			 */
			interface SIGN {
				String ID = "MSG_ID";
				String CREATE_TIME = "CREATE_TIME";
				String SEND_TIME = "SEND_TIME";
				String EMAIL_TITLE = "title";
				String SENDER = "SENDER";
				String PARTY_NAME = "PARTY_NAME";
				String ATTACH = "ATTACH";
				String STAT = "STAT";
				String ITEM_IMAGE = "ITEM_IMAGE";
				String CHECK = "CHECK";
			}

			/**
			 * 邮件的更多详细页面
			 */
			interface MoreInfo {
				/**
				 * Endpoint for a single mail's detail page.
				 */
				String URL = "/jsp/dcwork/mobile/live/queryMailDetail.jsp";
			}

			interface CopyEmailAtt {
				/**
				 * The copy and delete attachment endpoints are separate paths under the same
				 * directory as the other mail endpoints.
				 */
				String URL = "/jsp/dcwork/mobile/live/copymailAtt.jsp";
			}

			interface DeleteEmailAtt {
				String URL = "/jsp/dcwork/mobile/live/delmailAtt.jsp";
			}

		}

		interface Login {
			/**
			 * Two endpoints: the mobile login page and a separate page whose path is in
			 * LOGIN_GET_COOKIE_URL.
			 */
			String LOGIN_URL = "/jsp/dcwork/mobile/public/mobile_login.jsp";
            String LOGIN_GET_COOKIE_URL = "/jsp/gcloud_spV2.jsp";

			interface IN {
				/**
				 * The constant names differ from the values sent: user name goes as loginUserId
				 * and password as loginPassword.
				 */
				String USER_NAME = "loginUserId";
				String USER_PWD = "loginPassword";
			}

			/**
			 * Declares no names; kept as an empty namespace.
			 */
			interface OUT {

			}

		}

		/**
		 * Logout endpoint; it declares no field names.
		 */
		interface SingOut {
			String URL = "/jsp/dcwork/mobile/public/mobile_logout.jsp";

		}

		/**
		 * 应用 待阅文件
		 */
		interface ToBeReadDocument {

			/**
			 * URL and URL2 are two list pages under one directory: the first lists items still to
			 * read, the second those already read.
			 */
			String URL = "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueList.jsp";

			String URL2 = "/jsp/dcwork/mobile/daiyue/queryEdocYiyueList.jsp";

			interface ToBeReadDocumentForm {

				/**
				 * Two form endpoints under the same interface; both take the IN names below.
				 */
				String URL = "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueBase.jsp";

				String URL2 = "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueBD.jsp";

				interface IN {
					/**
					 * A form request can carry both an assignment id and a plain id; both values
					 * are camelCase.
					 */
					String ASSIGNMENT_ID = "assignmentId";
					String ID = "id";

				}

				interface OUT {
					String ID = "id";

					String FORM_DATA_ID = "FORM_DATA_ID";

					String FORM_DEF_ID = "FORM_DEF_ID";

					String PROCESS_ID = "PROCESS_ID";

					String SUBJECT = "SUBJECT"; // --主题

					String KEYWORD = "KEYWORD";

					String SHAREREAD_USER_NAME = "SHAREREAD_USER_NAME";

					String PROC_TYPE_ID = "PROC_TYPE_ID";

					String CREATE_ORGAN = "CREATE_ORGAN";

					String SHAREREAD_TIME = "SHAREREAD_TIME";

					String OUTER_SEND_ORGAN = "OUTER_SEND_ORGAN";

					String SHAREREAD_USER_ID = "SHAREREAD_USER_ID";

					String COPY_SEND_ORGAN = "COPY_SEND_ORGAN";

					String READ_STATUS = "READ_STATUS";

					String MAIN_SEND_ORGAN = "MAIN_SEND_ORGAN";

				}

			}

			/**
			 * Body-text endpoint; its request names only an id and its OUT is empty.
			 */
			interface ToBeReadDocumentText {

				String URL = "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueZW2.jsp";

				interface IN {
					String ID = "id";
				}

				interface OUT {

				}

			}

			interface ToBeReadDocumentAttachment {

				/**
				 * Attachment endpoint; each row carries the four file keys in OUT.
				 */
				String URL = "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueFJ2.jsp";

				interface IN {
					String ID = "id";
				}

				interface OUT {
					String FILE_ID = "fileId";

					String FILE_NAME = "fileName";

					String FILE_URL = "fileUrl";

					String FILE_TYPE = "fileType";
				}

			}

			interface ToBeReadDocumentSubit {
				/**
				 * Reply submission endpoint; it declares no field names.
				 */
				String URL = "/jsp/dcwork/mobile/daiyue/submitDaiyueHF.jsp";

			}

			/**
			 * Repeats the fifteen names of ToBeReadDocumentForm.OUT with the same values and adds
			 * ROWNUM; the copies are separate, so editing one set leaves the other unchanged.
			 */
			interface OUT {

				String ID = "id";

				String FORM_DATA_ID = "FORM_DATA_ID";

				String FORM_DEF_ID = "FORM_DEF_ID";

				String PROCESS_ID = "PROCESS_ID";

				String SUBJECT = "SUBJECT"; // --主题

				String KEYWORD = "KEYWORD";

				String SHAREREAD_USER_NAME = "SHAREREAD_USER_NAME";

				String PROC_TYPE_ID = "PROC_TYPE_ID";

				String CREATE_ORGAN = "CREATE_ORGAN";

				String SHAREREAD_TIME = "SHAREREAD_TIME";

				String OUTER_SEND_ORGAN = "OUTER_SEND_ORGAN";

				String SHAREREAD_USER_ID = "SHAREREAD_USER_ID";

				String COPY_SEND_ORGAN = "COPY_SEND_ORGAN";

				String READ_STATUS = "READ_STATUS";

				String MAIN_SEND_ORGAN = "MAIN_SEND_ORGAN";

				String ROWNUM = "ROWNUM";
			}

			/**
			 * Declares no names; kept as an empty namespace.
			 */
			interface IN {

			}

		}

		/**
		 * 应用 计划列表
		 */
		interface Plan {
			/**
			 * Plan list endpoint. The list and its detail view name the plan id with different
			 * keys.
			 */
			String URL = "/jsp/dcwork/mobile/plan/queryMemberPlanList.jsp";

			interface IN {

				/**
				 * The list side sends and reads the plan id as "ID", while Detail.IN sends it as
				 * "memberPlanId".
				 */
				String PLAN_ID = "ID";
			}

			interface OUT {

				String PLAN_ID = "ID";

				String TITLE = "TITLE"; // 计划主题

				String MEMBER_NAMES = "MEMBER_NAMES"; // 参加人姓名

				String START_DATE = "START_DATE"; // 开始时间

				String CREATE_TIME = "CREATE_TIME";

				String CREATER_NAME = "CREATER_NAME";

				String PLAN_LEVEL = "PLAN_LEVEL";

				String URGENT_LEVEL = "URGENT_LEVEL";

				String END_DATE = "END_DATE";

				String CREATER_COP_ID = "CREATER_COP_ID";
			}

			interface Detail {
				/**
				 * Plan detail endpoint; its response keys are camelCase, unlike the upper-case
				 * list keys above.
				 */
				String URL = "/jsp/dcwork/mobile/plan/queryMemberPlanDetail.jsp";
				interface IN {
					String PLAN_ID = "memberPlanId";
				}

				interface OUT {
					String CREATER_DEPT_ORGAN_NAME = "createrDeptOrganName";
					String CONTENT = "content";
					String LAST_MODIFY_NAME = "lastModifyUserName";
					String LAST_MODIFY_TIME = "lastModifyTime";
					String CREATER_CORP_ORGAN_NAME = "createrCorpOrganName";
					String START_DATE = "startDate";
					String END_DATE = "endDate";
					String PLAN_MEMBERS_NAME = "planMembersName";
					String CREATER_NAME = "createrName";
					String CREATE_TIME = "createTime";
					String TITLE = "title";

				}
			}
		}

		/**
		 * 首页信息的接口
		 */
		interface Index {
			/**
			 * Home page endpoint; its response carries one count or flag per feature under the
			 * keys in OUT.
			 */
			String INDEX_URL = "/jsp/dcwork/mobile/public/portal_info2.jsp";

			interface IN {

			}

			interface OUT {
				/**
				 * The constant names do not spell the keys: COLLETION_COUNT reads "edocColl_count"
				 * and NOTIFY_COUNT reads "portalcall_count", so match on the values.
				 */
				String DOC_COUNT = "daibanedoc_count";
				String COLLETION_COUNT = "edocColl_count";
				String MAIL_COUNT = "newmail_count";
				String MEETING_COUNT = "meeting_count";
				String DUBANLIST_COUNT = "dubanList_count";
				String NOTIFY_COUNT = "portalcall_count";
				String PLAN_COUNT = "todayplan_count";
				String MOBILE_PLAN = "mobileplan";
				String MOBILE_BOOK = "mobilebook";
				String QUERY_COUNT = "isshow_edocquery";
				String BUZHANG = "isBuZhangOverRoleUser";
			}
		}

		/**
		 * 应用 待办文件
		 */
		interface WaitingDocument {
			/**
			 * Pending document list endpoint; requests can name an organ under organId.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/queryEdocDaibanList2.jsp";

			interface IN {
				/**
				 * 机构标识
				 */
				String ORGAN_ID = "organId";

			}

		}

		/**
		 * 应用 关注文件 取消关注
		 */
		interface ATTENTION {
			interface CANCEL {
				/**
				 * Unfollow endpoint; the two names in its OUT are data_id, with an underscore, and
				 * organId.
				 */
				String URL = "/jsp/dcwork/mobile/edocQuery/unfollowLeaderList.jsp";

				interface OUT {
					String DATA_ID = "data_id";
					String ORGAN_ID = "organId";
				}
			}
		}

		interface AttentionDocument {
			/**
			 * Followed document list endpoint.
			 */
			String URL = "/jsp/dcwork/mobile/edocQuery/queryLeaderList.jsp";
		}

		/**
		 * 收藏文件夹
		 */
		interface ColletionDocument {
			/**
			 * Collected document list endpoint.
			 */
			String URL = "/jsp/dcwork/mobile/mobileColl/edocCollquery.jsp";
		}

		/**
		 * 收藏文件
		 */
		interface Colletion {

			interface CANCEL {
				/**
				 * Removes a collected item; the item is named by the id key, whose constant is
				 * _ID.
				 */
				String URL = "/jsp/dcwork/mobile/mobileColl/delEdocColl.jsp";

				interface OUT {
					String _ID = "id";
				}
			}

			interface ADD {
				/**
				 * Adds a collected item identified by assignmentId.
				 */
				String URL = "/jsp/dcwork/mobile/mobileColl/addEdocColl.jsp";

				interface OUT {
					String ASSIGNMENT_ID = "assignmentId";
				}
			}

		}

		/**
		 * opinion
		 */
		interface Opinion {

			interface OPINION_LIST {
				interface OUT {
					String ASSIGNMENT_ID = "assignmentId";

				}

				/**
				 * Opinion list endpoint for an assignment.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/dcworkOpenAudit.jsp";
			}

			interface OPINION_UPDATE {
				String URL = "/jsp/dcwork/mobile/edoc/submitNewOpenAudit.jsp";
				/**
				 * IMG_UPDATE_URL sits under the same /signpic directory as Http.LOG_URL.
				 */
				String IMG_UPDATE_URL = "/signpic/returnUrl4alter.jsp";

			}

			interface OPINION_DELETE {
				/**
				 * The opinion delete endpoint; it names the opinion with the key "formopinionid".
				 */
				String URL = "/jsp/dcwork/mobile/edoc/submitDaibanOpenAudit.jsp";

				interface OUT {
					String ASSIGNMENT_ID = "assignmentId";
					String OPINION_ID = "formopinionid";
				}
			}
		}

		/**
		 * 预警和非预警的接口
		 */
		interface WaitingDocumentInfo {
			/**
			 * The four nested interfaces below declare only URLs, so requests to any of them use
			 * these three names.
			 */
			interface IN {
				String PROCESS_ID = "processId";
				String TASK_TYPE = "taskType";
				String ASSIGNMENT_ID = "assignmentId";
			}

			interface Form {
				/**
				 * URL and URL2 are two form pages; HandledDocumentForm and FinishedDocumentForm
				 * repeat both paths exactly.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailBD.jsp";

				String URL2 = "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";
			}

			interface Attach {
				/**
				 * Same path as the attachment URLs under HandledDocument and FinishedDocument.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
			}

			interface Word {
				/**
				 * Same path as HandledDocumentText.URL under both HandledDocument and
				 * FinishedDocument.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
			}

			interface Trace {
				/**
				 * Same path as the HandledDocumentTrack URLs.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailBLJL.jsp";
			}
		}

		interface HasOpinion {
			/**
			 * Endpoint that checks for an opinion; it declares no field names.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/hasOpinion.jsp";

		}

		/**
		 * 下一步参与人列表接口
		 */
		interface WaitingDocumentNextStepParticipants {

			/**
			 * Lists candidates for the next step. The step is named by actDefUniqueId, a value
			 * returned by WaitingDocumentNextStep.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/queryEdocNextActors.jsp";

			interface IN {

				/**
				 * Its value equals WaitingDocumentNextStep.OUT.ACT_DEF_UNIQUE_ID and
				 * WaitingDocumentSubmit.IN.ACT_DEF_UNIQUE_ID, so one id travels under one key
				 * through all three calls.
				 */
				String ACT_DEF_UNIQUE_ID = "actDefUniqueId";
				String ASSIGNMENT_ID = "assignmentId";

			}

			interface OUT {
				String ORGAN_NAME = "organName";
				String ORGAN_ID = "organId";
				String PORGAN_NAME = "porganName";
				String ORGAN_CODE = "organCode";
			}

		}

		/**
		 * 待办文件提交接口
		 */
		interface WaitingDocumentSubmit {
			/**
			 * Submits a pending task; the names below carry the chosen step, next actors, opinion
			 * text and sms.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/submitDaibanTask.jsp";

			interface IN {

				String ASSIGNMENT_ID = "assignmentId";
                String ACT_DEF_UNIQUE_ID = "actDefUniqueId";
				/**
				 * Same key as TranferDoc.Submit.IN.ORGANIDS, "nextActorId".
				 */
				String NEXT_ACTOR_ID = "nextActorId";
				String OPINION = "opinion";
				String SMS = "sms";
                /**
                 * A lower-case constant name whose value is the same text as the name.
                 */
                String opinionHtmlld = "opinionHtmlld";

			}

			interface OUT {

			}
		}

		/**
		 * 回退接口
		 */
		interface RECALL {
			/**
			 * Endpoint under the yiBan directory; the assignment is named by assignmentId.
			 */
			String URL = "/jsp/dcwork/mobile/yiBan/submitYiBanrevoke.jsp";

			interface IN {
				String ASSIGNMENTID = "assignmentId";
			}
		}

		/**
		 * 驳回接口
		 */
		interface Back {
			/**
			 * Reject endpoint; also keyed by assignmentId.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/daibanEdocReject.jsp";
			interface IN {
				String ASSIGNMENTID = "assignmentId";
			}
		}

		/**
		 * 待办文件下一步接口
		 */
		interface WaitingDocumentNextStep {

			interface IN {
				String ASSIGNMENT_ID = "assignmentId";
				String SUBMIT_TYPE = "submitType"; // 提交 流转的类型
			}

			interface OUT {

				/**
				 * Fields of each next-step option: its id, name, unique id, counter-sign flag and
				 * type.
				 */
				String ACT_DEF_ID = "actDefId";

				String ACT_DEF_NAME = "actDefName";

				String ACT_DEF_UNIQUE_ID = "actDefUniqueId";

				String IS_COUNTER_SIGNATURE = "isCounterSignature";

				String ACT_TYPE = "actType";

			}

			/**
			 * Next-step query endpoint, declared after its IN and OUT.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/queryEdocNextActs.jsp";

			/**
			 * These three are literal values, not field names; they are declared beside
			 * IN.SUBMIT_TYPE, whose key is submitType.
			 */
			String SUBMIT_TYPE_SEND = "send";

			String SUBMIT_TYPE_BACK = "back";

			String SUBMIT_TYPE_REJECT = "reject";
		}

		/**
		 * 已办文件列表
		 */
		interface HandledDocument {

			/**
			 * Handled document list endpoint.
			 */
			String URL = "/jsp/dcwork/mobile/yiBan/queryYIBanList2.jsp";

			interface IN {

			}

			interface OUT {
				/**
				 * Seventeen row keys; FinishedDocument.OUT shares the first fifteen.
				 */
				String ASSIGNMENT_ID = "assignmentId";
				String PROCESS_ID = "processId";
				String ORGAN_ID = "organId";
				String PROC_DEF_NAME = "procDefName";
				String ACT_DEF_NAME = "actDefName";
				String FORM_ID = "formId";
				String DATA_ID = "dataId";
				String PROC_CREATE_TIME = "procCreateTime";
				String TASK_STATE = "taskState";
				String EDOC_SUBJECT = "edocSubject";
				String PROC_TYPE = "procType";
				String PROC_TYPE_NAME = "procTypeName";
				String CREATE_TIME = "createTime";
				String END_TIME = "endTime";
				String EDOC_BASE_ID = "edocBaseId";
				String ACTIVE_ACT_DEF_NAMES = "activeActDefNames";
				String ACTIVE_ORGAN_NAMES = "activeOrganNames";
			}

			/**
			 * 已办文件文单页面
			 */
			interface HandledDocumentText {
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
				}

				interface OUT {

				}

				/**
				 * Same path as WaitingDocumentInfo.Word.URL.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
			}

			/**
			 * 已办文流转记录页面
			 */

			interface HandledDocumentTrack {
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
				}

				interface OUT {

				}

				/**
				 * Same path as WaitingDocumentInfo.Trace.URL.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailBLJL.jsp";
			}

			/**
			 * 已办文件表单页面
			 */
			interface HandledDocumentForm {
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
					/**
					 * Its TASK_TYPE value is also the one in WaitingDocumentInfo.IN.
					 */
					String TASK_TYPE = "taskType";
				}

				interface OUT {
					String PROC_NAME = "procName";
					String PROC_CREATE_TIME = "procCreateTime";
					String ACT_NAME = "actName";
					String PROC_CREATE_ID = "procCreateId";
					String ACT_CURRENT_USERS = "actCurrentUsers";
					String ALLOW_PRIMARY_NUM = "allowPrimaryNum";
					String PROC_INSTANCE_ID = "procInstanceId";
					String IS_ARCHIVE = "isArchive";
					String PROC_DEF_UNIQUE_ID = "procDefUniqueId";
					String ARCHIVE_STATUS = "archiveStatus";
					String FORM_DEF_ID = "formDefId";
					String ALLOW_MINOR_NUM = "allowMinorNum";
					String ACT_DEF_UNIQUE_ID = "actDefUniqueId";
					String PROC_CREATE_DEPTNAME = "procCreateDeptname";
					String PROC_CREATE_DEPTID = "procCreateDeptid";
					String ALLOW_PRINT_NUM = "allowPrintNum";
					String PROC_TYPE_NAME = "procTypeName";
					String EDOC_STATUS = "edocStatus";
					String PAGE_NUM = "pageNum";
					String PROC_TYPE_ID = "procTypeId";
					String WORD_NUMBER = "wordNumber";
					String FORM_DATA_ID = "formDataId";
					String PROC_CREATE_NAME = "procCreateName";
					String SUBJECT = "subject";
					String ID = "id";
					String EDOC_STATUS_STR = "edocStatusStr";
				}

				/**
				 * Both paths equal WaitingDocumentInfo.Form's URL and URL2.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailBD.jsp";
				String URL2 = "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";

			}

			/**
			 * 已办文件附件页面
			 */
			interface HandledDocumentAttachment {
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
				}

				interface OUT {
					String FILE_URL = "fileUrl";
					String FILE_TYPE = "fileType";
					String FILE_ID = "fileId";
					String FILE_NAME = "fileName";
				}

				/**
				 * Same path as WaitingDocumentInfo.Attach.URL.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
			}
		}

		interface DubanDocument {
			/**
			 * List and detail endpoints, plus three readers for the option lists shown with each
			 * item. Its field keys below are lower case, unlike the upper-case keys in
			 * DuchaDocument.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/queryDuBanList.jsp";
			String DETAIL_URL = "/jsp/dcwork/mobile/edoc/queryDuBanDetail.jsp";

			String SHENPI_URL = "/jsp/dcwork/mobile/edoc/submitDuBanYiJian.jsp";

			String GONGZUOLEIXING_URL = "/jsp/dcwork/mobile/edoc/readDuBanWorkType.jsp";

			String ZERENLINGDAO_URL = "/jsp/dcwork/mobile/edoc/readLeaderofDuban.jsp";

			String ZERENDANWEI_URL = "/jsp/dcwork/mobile/edoc/readDuBanZRDW.jsp";

			/**
			 * 工作类型
			 */
			String GONGZUOLEIXING = "gongzuoleixing";
			/**
			 * 工作内容
			 */
			String GONGZUONEIRONG = "gongzuoneirong";
			/**
			 * 预警状态 red
			 */
			String YUJINGZHUANGTAI = "yujingzhuangtai";
			/**
			 * 创建时间
			 */
			String CREATE_TIME = "createtime";
			/**
			 * 收藏id
			 */
			String COLLECT_ID = "collectid";
			/**
			 *  id
			 */
			String COLLECT_ID_2 = "collectId";

			/**
			 * Both values are plain lower-case text.
			 */
			String VERS = "vers";

			/**
			 * Snake case "process_id", unlike WaitingDocumentInfo.IN.PROCESS_ID's "processId"; the
			 * two are different keys.
			 */
			String PROCESS_ID = "process_id";

			/**
			 * 即时提示
			 */
			String INSTANT_TIP = "instantTip";

			/**
			 * 批示意见
			 */
			String SHENPIYIJIAN = "shenpiyijian";

		}

		interface DelayDocument {
			/**
			 * Lists delayed documents.
			 */
			String URL = "/jsp/dcwork/mobile/public/queryEdocHuanbanList.jsp";

			interface IN {
				String CURRENT_STATE = "currentState";
				String EDOC_STATUS = "edocStatus";
				/**
				 * Unlike its neighbours, STATE holds a parameter value, "1", not a field name.
				 */
				String STATE = "1";
			}

			interface OUT {
				String SUBJECT = "subject";
				/*
				 * 1. ID 2. SUBJECT 3. DATA_ID 4. ASSIGNMENT_ID 5. PROC_INSTANCE_ID
				 * 6. FORM_ID 7. EDOC_BASE_ID 8. OPER_TIME 9. OPER_PERSON 10.
				 * OPER_PERSON_NAME 11. OPER_REASON 12. RES_WARN_TIME 13. RES_PERSON
				 * 14. CURRENT 15. CURRENT_STATE 16. EDOC_STATUS 17. EDOC_STATUS_NAME
				 * 18. OPER_SOURCE 19. OPER_ACT_NAME
				 */
				String ID = "id";
				/**
				 * Row keys are camelCase, so each matches its entry in the list above by value
				 * only.
				 */
				String DATA_ID = "dataId";
				String ASSIGNMENT_ID = "assignmentId";
				String PROC_INSTANCE_ID = "procInstanceId";
				String FORM_ID = "formId";
				String EDOC_BASE_ID = "edocBaseId";
				String OPER_TIME = "operTime";
				String OPER_PERSON = "operPerson";
				String OPER_PERSON_NAME = "operPersonName";
				String OPER_REASON = "operReason";
				String RES_WARN_TIME = "resWarnTime";
				String RES_PERSON = "resPerson";
				String CURRENT = "current";
				String CURRENT_STATE = "currentState";
				String EDOC_STATUS = "edocStatus";
				String EDOC_STATUS_NAME = "edocStatusName";
				String OPER_SOURCE = "operSource";
				String OPER_ACT_NAME = "operActName";
			}
		}

		interface QueryDocument {

			interface QueryAffairDocument {
				/**
				 * Three query endpoints in one directory, one for each document kind.
				 */
				String URL = "/jsp/dcwork/mobile/edocQuery/mobileAffairEdocNew.jsp";
			}

			interface QuerySendDocument {
				String URL = "/jsp/dcwork/mobile/edocQuery/mobileSendEdocNew.jsp";
			}

			interface QueryGetDocument {
				String URL = "/jsp/dcwork/mobile/edocQuery/mobileAcceptEdocNew.jsp";
			}

		}

		/**
		 * 信息专报列表
		 */
		interface InfoReport {
			// 已办
			String HandledDoc = "/jsp/dcwork/mobile/yiBan/queryYIBanXinXinZhuanBaoList.jsp";
			// 待办
			String WaitDoc = "/jsp/dcwork/mobile/edoc/queryEdocDaibanXinXinZhuanBaoList.jsp";
			// 已结束
			String FinshdDoc = "/jsp/dcwork/mobile/endTask/queryEndTaskXinXinZhuanBaoList.jsp";
		}

		/**
		 * 个人计划
		 */
		interface WeeklySchedule {
			/**
			 * The second plan list page, next to Plan.URL's first list.
			 */
			String URL = "/jsp/dcwork/mobile/plan/queryMemberPlanList2.jsp";

		}

		interface Fenyue {
			/**
			 * Endpoint for sharing a document for reading.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/shareread.jsp";
		}

		/**
		 * 转发
		 */
		interface TranferDoc {

			/**
			 * 下一步操作
			 */
			interface Operator {
				/**
				 * Lists the actions allowed for an assignment; each row has an actionId and
				 * actionName.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocButton.jsp";
				interface IN {
					String ASSIGNMENTID = "assignmentId";
				}

				interface OUT {
					String ACTION_ID = "actionId";
					String ACTION_NAME = "actionName";
				}

			}

			/**
			 * 转发操作人
			 */
			interface Actors {
				/**
				 * Lists candidate recipients for forwarding; the row keys match Submit.OUT's
				 * values.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryJiaQianActors.jsp";

				interface IN {
					String ASSIGNMENTID = "assignmentId";
				}

				interface OUT {
					String ORGANID = "organId";
					String ORGNNAME = "organName";
					String PORGANNAME = "porganName";
					String ORGNCODE = "organCode";

				}
			}

			/**
			 * 转发提交
			 */
			interface Submit {
				/**
				 * Forward submission endpoint.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/daibanEdocJiaQian.jsp";

				/**
				 * The semicols after this and the next nested interface are empty declarations
				 * that Java allows; they change nothing.
				 */
				interface OUT {
					String ORGANID = "organId";
					String ORGNNAME = "organName";
					String PORGANNAME = "porganName";
					String ORGNCODE = "organCode";
				};

				interface IN {
					String ASSIGNMENTID = "assignmentId";
					/**
					 * The chosen organ ids go under "nextActorId", the same key
					 * WaitingDocumentSubmit uses for next actors.
					 */
					String ORGANIDS = "nextActorId";
					String OPINION = "opinion";
				};

			}
		}

		interface DocAction {
			/**
			 * Revoke and return endpoints for a document.
			 */
			String REVOKE_URL = "/jsp/dcwork/mobile/edoc/submitEdocRevoke.jsp";
			String RETURN_URL = "/jsp/dcwork/mobile/edoc/submitEdocBack.jsp";
		}

		/**
		 * 相关文件
		 */
		interface XiangGuan {
			/**
			 * Related files endpoint.
			 */
			String URL = "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";

		}

		interface FinishedDocument {

			/**
			 * Finished task list endpoint.
			 */
			String URL = "/jsp/dcwork/mobile/endTask/queryEndTaskList2.jsp";

			interface IN {

			}

			/**
			 * Shares the first fifteen keys with HandledDocument.OUT, then has procEndTime instead
			 * of the two active-name keys.
			 */
			interface OUT {

				String ASSIGNMENT_ID = "assignmentId";
				String PROCESS_ID = "processId";
				String ORGAN_ID = "organId";
				String PROC_DEF_NAME = "procDefName";
				String ACT_DEF_NAME = "actDefName";
				String FORM_ID = "formId";
				String DATA_ID = "dataId";
				String PROC_CREATE_TIME = "procCreateTime";
				String TASK_STATE = "taskState";
				String EDOC_SUBJECT = "edocSubject";
				String PROC_TYPE = "procType";
				String PROC_TYPE_NAME = "procTypeName";
				String CREATE_TIME = "createTime";
				String END_TIME = "endTime";
				String EDOC_BASE_ID = "edocBaseId";
				String PROC_END_TIME = "procEndTime";

			}

			/**
			 * 已办文件文单页面
			 */
			interface HandledDocumentText {
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
				}

				interface OUT {

				}

				/**
				 * Same path as HandledDocument.HandledDocumentText.URL.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
			}

			/**
			 * 已办文件流转记录页面
			 */

			interface HandledDocumentTrack {
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
				}

				interface OUT {

				}

				/**
				 * Same path as HandledDocument.HandledDocumentTrack.URL.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailBLJL.jsp";
			}

			/**
			 * 已办文件表单页面
			 */
			interface FinishedDocumentForm {
				/**
				 * Unlike HandledDocumentForm.IN, this declares no taskType.
				 */
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
				}

				interface OUT {
					/**
					 * Extends the handled form's keys with sign, secret-level and urgency fields.
					 */
					String ACT_CURRENT_USERS = "actCurrentUsers";

					String ACT_DEF_UNIQUE_ID = "actDefUniqueId";

					String ACT_NAME = "actName";

					String AFFAIR = "affair";

					String ALLOW_MINOR_NUM = "allowMinorNum";

					String ALLOW_PRIMARY_NUM = "allowPrimaryNum";

					String ALLOW_PRINT_NUM = "allowPrintNum";

					String ARCHIVE_STATUS = "archiveStatus";

					String EDOC_STATUS = "edocStatus";

					String EDOC_STATUS_STR = "edocStatusStr";

					String FORM_DATA_ID = "formDataId";

					String FORM_DEF_ID = "formDefId";

					String ID = "id";

					String INSTANT_LEVEL = "instantLevel";

					String IS_ARCHIVE = "isArchive";

					String PAGE_NUM = "pageNum";

					String SIGN_PERSON_NAME = "signPersonName";

					String PROC_CREATE_TIME = "procCreateTime";

					String PROC_INSTANCE_ID = "procInstanceId";

					String SIGN_TIME = "signTime";

					String PROC_DEF_UNIQUE_ID = "procDefUniqueId";

					/**
					 * Its value equals HandledDocumentForm.OUT.PROC_CREATE_DEPTID's even though
					 * the constant names differ.
					 */
					String PROC_CREATE_DEPT_ID = "procCreateDeptid";

					String SECRET_LEVEL = "secretLevel";

					String PROC_NAME = "procName";

					String PROC_TYPE_ID = "procTypeId";

					String SIGN_ORGAN_NAME = "signOrganName";

					String PROC_TYPE_NAME = "procTypeName";

					String SIGN_ORGAN = "signOrgan";

					String SIGN_PERSON_ID = "signPersonId";

					String PROC_CREATE_ID = "procCreateId";

					String PROC_CREATE_DEPT_NAME = "procCreateDeptname";

					String PROC_CREATE_NAME = "procCreateName";

					String SUBJECT = "subject";

				}

				/**
				 * Both paths equal WaitingDocumentInfo.Form's.
				 */
				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailBD.jsp";
				String URL2 = "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";

			}

			/**
			 * 已办文件附件页面
			 */
			interface HandledDocumentAttachment {
				interface IN {
					String ASSIGNMENT_ID = "assignmentId";
				}

				interface OUT {
					String FILE_URL = "fileUrl";
					String FILE_TYPE = "fileType";
					String FILE_ID = "fileId";
					String FILE_NAME = "fileName";
				}

				String URL = "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
			}
		}

		/***
		 * 公文调阅
		 */
		interface DuchaDocument {
			/**
			 * List, detail and approval endpoints under the duban directory.
			 */
			String URL = "/jsp/dcwork/mobile/duban/dubanlist.jsp";
			String DETAIL_URL = "/jsp/dcwork/mobile/duban/dubandetail.jsp";

			String SHENPI_URL = "/jsp/dcwork/mobile/duban/submitDuBanYiJian.jsp";

			/**
			 * 工作类型
			 */
			String GONGZUOLEIXING = "GONGZUOLEIXING";
			/**
			 * 工作内容
			 */
			String GONGZUONEIRONG = "GONGZUONEIRONG";
			/**
			 * 预警状态 red
			 */
			String YUJINGZHUANGTAI = "YUJINGZHUANGTAI";

			/**
			 * Upper-case "COLLECTID", unlike DubanDocument.COLLECT_ID's "collectid"; the keys are
			 * not interchangeable.
			 */
			String COLLECT_ID = "COLLECTID";

			/**
			 * Same value as DubanDocument.PROCESS_ID.
			 */
			String PROCESS_ID = "process_id";

			/**
			 * 即时提示
			 */
			String INSTANT_TIP = "instantTip";

			/**
			 * 来源分类 3，缓急4，调阅（公文调阅） 8 来文提醒9
			 */

			String TYPE = "type";

			/**
			 * Two plain lower-case keys.
			 */
			String JINGDU = "jingdu";

			String CONTENT = "content";

		}

		interface IsShowAuditMenu {
			/**
			 * Checks whether the audit menu should show.
			 */
			String URL = "/jsp/dcwork/mobile/public/isShowAuditMenu.jsp";
		}

		interface IsShowDocExchange {
			/**
			 * A path outside the mobile directory that the other endpoints share.
			 */
			String URL = "/jsp/portal_infoV2.jsp";
		}

		/**
		 * 起草和转发时获取的主要部门
		 */
		interface DispatcherTreeRoot {
			/**
			 * 跟组织机构
			 */
			String ROOT_URL = "/command/ajax/com.inspur.gcloud.bsp.organization.cmd.StruCommand/getRootForHelp";
			/**
			 * 下属机构
			 */
			String CHILDREN_URL = "/command/dispatcher/com.inspur.gcloud.bsp.organization.cmd.StruDispatcherCommand/getSelect";
			/**
			 * 合同办公获取跟组织机构
			 */
			String HD_ROOT_URL = "/exedoc/mvc/msExedoc/getRootForHelp";

			/**
			 * 合同办公获取下属机构
			 */
			String HD_CHILDREN_URL = "/exedoc/mvc/msExedoc/getSelect";

		}

		/**
		 * 起草和转发时给文件传附件接口
		 */
		interface DocumentAttachment {
			/**
			 * The HD_ entries are paths under /exedoc; DELETE is the same servlet path as
			 * DocumentAttachmentDownload.URL and DocumentPostDetial.UPLOAD_FILE.
			 */
			String URL = "/jsp/exchange/attachmentupload/attachment_mobile.jsp";
			String DELETE = "/UploadServlet";
			String HD_DELETE = "/exedoc/UploadServlet";
			String HD_URL = "/exedoc/mvc/msExedoc/queryAttachments";
		}

		interface DocumentAttachmentDownload{
			/**
			 * Both entries are the same path; unlike DocumentAttachment.HD_DELETE, HD_URL has no
			 * /exedoc prefix.
			 */
			String URL = "/UploadServlet";
			String HD_URL = "/UploadServlet";
		}

		interface DocumentPostDetial {
            /**
             * Two path families: command paths, and HD_ paths under /exedoc. Most entries have
             * both, but EDOC_DO_END, NAME_REPEAT_VALIDTE and EDOC_EXIST have no HD_ version, and
             * HD_GET_LOGIN_USER has no plain one.
             */
            String EDOC_DELETE = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/delete";
			String HD_EDOC_DELETE = "/exedoc/mvc/msExedocOper/delExdoc";
			String UPLOAD_FILE = "/UploadServlet";
			String HD_UPLOAD_FILE = "/exedoc/mvc/attach/upload";
			String SAVE = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/save";
			String HD_SAVE = "/exedoc/mvc/msExedocOper/saveExedoc";
			String EDOC_DO_END = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/endEdocTask";
            String EDOC_CANCEL = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/cancel";
            String HD_EDOC_CANCEL = "/exedoc/mvc/msExedocOper/cancelExedoc";

			/**
			 * The plain version is a JSP page, while its HD_ version is an mvc path.
			 */
			String GET_SAVE_ID = "/jsp/exchange/edocexchange/unionsend/union_send_edoc_uuid.jsp";

			String HD_GET_SAVE_ID = "/exedoc/mvc/msExedoc/getById";

			/**
			 * DocumentReissue.DISTRIBUTE copies this value.
			 */
			String EDOC_DISPATH = "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/edocDispatch";
			String HD_EDOC_DISPATH = "/exedoc/mvc/msExedocOper/edocDispatch";

			String COPY_CANCELED_EDOC = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/copyCanceledEdoc";
			String HD_COPY_CANCELED_EDOC = "/exedoc/mvc/msExedocOper/copyToPending";

			/**
			 * Has no HD_ version.
			 */
			String NAME_REPEAT_VALIDTE = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/wordNumIsRepeat";

			//检查表单文号 1:exist;0:noexist
			String EDOC_EXIST = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseQueryCmd/queryEdocBase";

            /**
             * Plain and HD_ paths for updating a document's state by id.
             */
            String UPDATE_EDOC_STATE_BY_ID = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseAjaxCmd/updateEdocStateById";
			String HD_UPDATE_EDOC_STATE_BY_ID = "/exedoc/mvc/msExedocOper/updateEdocStateById";

			/**
			 * Only an HD_ path exists for this operation.
			 */
			String HD_GET_LOGIN_USER = "/exedoc/mvc/user/getLoginUser";
		}

		/**
		 * 文件发送流转记录
		 */
		interface DocumentDistributionRecord {
			/**
			 * URL equals DocumentReceive.URL.
			 */
			String URL = "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignQueryCmd/query";
			String HD_URL = "/exedoc/mvc/msExedoc/getDispatchSign";
			//文件回收
			String RECOVER = "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/recover";
			/**
			 * Recovery paths for the two families.
			 */
			String HD_RECOVER = "/exedoc/mvc/msExedocOper/recover";
		}

		interface DocumentPost {
			/**
			 * Same path as DocumentPostDetial.EDOC_EXIST.
			 */
			String URL = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseQueryCmd/queryEdocBase";
			String HD_URL = "/exedoc/mvc/msExedoc/queryEdocBase";
		}

		interface DocumentSign {
			/**
			 * Sign info update paths, in plain and HD_ form.
			 */
			String URL = "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/updateSignInfo";
			String HD_URL = "/exedoc/mvc/msExedocOper/updateSignInfo";
		}

		//更新已打印份数
		interface UpdatePrintNum {
			/**
			 * Printed-count update paths, in plain and HD_ form.
			 */
			String URL = "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignCmd/updatePrintNum";
			String HD_URL = "/exedoc/mvc/msExedocOper/updatePrintNum";
		}
		/**
		 * 发文查询详细信息
		 */
		interface DocumentSignDetial {
			/**
			 * Detail query paths for sent documents.
			 */
			String URL = "/command/ajax/com.lc.exchange.edocexchange.unionsend.cmd.ExEdocBaseQueryCmd/query";
			String HD_URL = "/exedoc/mvc/msExedoc/queryExedocDetail";
		}

		/**
		 * 收文查询
		 */
		interface DocumentReceive {
			/**
			 * Received document query paths.
			 */
			String URL = "/command/ajax/com.lc.exchange.edocexchange.accept.cmd.ExEdocDispatchSignQueryCmd/query";
			String HD_URL = "/exedoc/mvc/msExedoc/querySignList";
		}

		/**
		 * 重新发文
		 */
		interface DocumentReissue {
			/**
			 * Reuses DocumentPostDetial.EDOC_DISPATH, so changing that value changes this one at
			 * compile time.
			 */
			String DISTRIBUTE = IConst.Http.DocumentPostDetial.EDOC_DISPATH;
		}

        //不动产产权交易中心
		interface PropertyRightTrade {
			/**
			 * Full http addresses with host and port, unlike the relative paths above, so no
			 * server base is needed to use them.
			 */
			String URL = "http://203.0.113.1:22880";
		}
        //矿土资源交易所
		interface MineSoilTrade {
			String URL = "http://203.0.113.2:8002";
		}
        //政府采购
		interface GovernmentProcurement {
			/**
			 * Five full addresses in this group; DONGFANG_URL equals BuildingProject.DONGFANG_URL.
			 */
			String URL = "http://203.0.113.6:80/hp";
			String TEST_URL = "http://203.0.113.4:8001/hp-1";

			String NEW_URL = "http://203.0.113.5:8181";
			String NEW_TEST_URL = "http://203.0.113.4:8080/hp";
			String DONGFANG_URL = "http://203.0.113.3:8181";
		}
        //建设工程招标
		interface BuildingProject {
			String URL = "http://203.0.113.8/hz";
			String TEST_URL = "http://203.0.113.7:8888/hzbid";
			/**
			 * Same value as GovernmentProcurement.DONGFANG_URL.
			 */
			String DONGFANG_URL = "http://203.0.113.3:8181";
		}
	}

	/**
	 * Declared at the top level, not inside Http; its paths are still relative.
	 */
	interface PersonalSetting {
		interface PasswordSet {
			String URL = "/jsp/dcwork/mobile/mobileUser/updatePass.jsp";

			interface OUT {
				/**
				 * Field names for the password change; the values are camelCase.
				 */
				String NEW_PASSWORD = "newPassword";
				String OLD_PASSWORD = "oldPassword";
			}
		}
		interface PhoneSet {
			String URL = "/jsp/dcwork/mobile/mobileUser/updateMobileNo.jsp";

			interface OUT {
				/**
				 * The new number goes under "newNo".
				 */
				String NEW_MOBILENO = "newNo";
			}
		}
		interface PhoneGet {
			/**
			 * Reads the stored mobile number.
			 */
			String URL = "/jsp/dcwork/mobile/mobileUser/getMobileNo.jsp";
		}
	}

	/**
	 * A class inside an interface is implicitly public and static. Its static fields are set up
	 * once, in order, the first time the class is used.
	 */
	class NavigetText {
		/**
		 * Two entries per state; CLICKTEXTSIZE also has two entries, so the same index can be used
		 * in both arrays.
		 */
		public static final String[] CLICKTEXTCOLOR = {"#331A00", "#FFFFFF"};

		/**
		 * getCLICKTEXTSIZE runs twice during class setup, giving {25, 25} on a tablet and {18, 18}
		 * otherwise; later changes in ModuleConfig do not update it.
		 */
		public static final int[] CLICKTEXTSIZE = {getCLICKTEXTSIZE(), getCLICKTEXTSIZE()};
        // 标题名称
		public static final String[] XIETONGBANGGONG = new String[]{"待办", "已办",
				"办结", "待阅", "已阅"};

		/**
		 * Every label array in this class has five entries, and empty strings fill unused slots,
		 * so all of them can be indexed 0 to 4.
		 */
		public static final String[] INFO_REPORT = new String[]{"待办", "已办",
				"办结", "", ""};

		public static final String[] XIANGGUAN = new String[]{"待办", "已办", "办结",
				"", ""};

		public static final String[] DUBAN = new String[]{"我的工作", "已批示工作",
				"其他领导分工", "", ""};

		public static final String[] DOCUMENTQUERY = new String[]{"收文", "发文",
				"", "", ""};

		public static final String[] DOCUMENTCOLLETION = new String[]{"收藏", "",
				"", "", ""};

		public static final String[] DOCUMENTATTENTION = new String[]{"发文", "收文",
				"督办", "事务", ""};

		public static final String[] EMAIL = new String[]{"收件箱", "发件箱", "草稿箱",
				"", ""};

		public static final String[] MEETING = new String[]{"未完成会议", "已完成会议",
				"", "", ""};

		public static final String[] DATAS = new String[]{"个人资料", "科室资料",
				"资料查询", "", ""};

		/**
		 * All five entries are empty strings, which gives a blank label set of the same length.
		 */
		public static final String[] NULL = new String[]{"", "",
				"", "", ""};



		/**
		 * Private and static so field setup can call it; it reads ModuleConfig.isPadSystem() each
		 * time it is called, and it is called only during setup.
		 */
		private static final int getCLICKTEXTSIZE(){
			if (ModuleConfig.isPadSystem()) {
				return 25;
			} else {
				return 18 ;
			}
		}
	}

	/**
	 * Three filter values, not keys: true, false, or all.
	 */
	String SHENPI_TRUE = "true";

	String SHENPI_FALSE = "false";

	String SHENPI_ALL = "all";

	/**
	 * Warning levels as colour words; YUJING_ALL reuses the text "all", the same as SHENPI_ALL.
	 */
	String YUJING_NORMAL = "green";

	String YUJING_RED = "red";

	String YUJING_YELLOW = "yellow";

	String YUJING_ALL = "all";

	/**
	 * The welcome text as a constant.
	 */
	String WELL_COME = "示例移动云OA欢迎您";

	/**
	 * Two plain counts, 15 and 10.
	 */
	int ROW_LIMIT = 15;

	int PAGE_MORE_STEP = 10;

	/**
	 * Error text for an empty field.
	 */
	String NULL_ERROR_INFO = "不能为空.";

	String IS_READ = "IS_READ";

	String SOURCE_MAIN = "SOURCE_MAIN";

	/**
	 * Storage keys for session values; their values are lower case with underscores.
	 */
	String ASP_SESSION_ID = "asp_session_id";

	String USER_ID = "user_id";

	String SESSION_ID = "session_id";

	String DOC_ID = "doc_id";

	/**
	 * Names of the status, result and error fields in JSON replies.
	 */
	String JSON_ERROR_MSG = "errMsg";

	String JSON_RESULT = "result";

	String JSON_SUCCESS = "success";

	String JSON_STATUS = "status";

	/**
	 * Its value is spelled "center_rechech", unlike the constant name; stored data uses the value.
	 */
	String CENTER_RECHECK = "center_rechech";
    String NOTICE_NUMBER = "NOTICE_NUMBER";
	String CENTER_RECHECK_NUMBER = "center_recheck_number";

	String INFO_REPORT = "info_report";

	String INFO_REPORT_NUMBER = "info_report_number";

	String DOC_EXCHANGE = "doc_exchange";

	String MOBILE_PLAN = "MOBILE_PLAN";

	String MOBILE_BOOK = "MOBILE_BOOK";

	String URL = "URL";

	String Doc_EXCHANGE_NUMBER = "doc_exchange_number";

	String LOGIN_INFO = "LOGIN_INFO";

	String LOGIN_USER = "LOGIN_USER";

	String CACHE_OPINION = "cache_opinion";

	String COOKIE_USER_ID = "cookie_user_id";

	String DUBAN_LIST = "DUBAN_LIST";

	String PLAN_NUMBER = "PLAN_NUMBER";

	String COLLETION_NUMBER = "COLLETION_NUMBER";

	String BU_ZHANG = "BU_ZHANG";

	String EDOC_QUERY = "EDOC_QUERY";

	/**
	 * Its value reads "MEETING_NAMBER", not the constant name; anything matching on the key must
	 * use this text.
	 */
	String MEETING_NUMBER = "MEETING_NAMBER";

	String DOCUMENT_NUMBER = "DOCUMENT_NUMBER";

	String EMAIL_NUMBER = "EMAIL_NUMBER";

	String IMG_ID = "IMG_ID";

	String IMG_PATH = "IMG_PATH";

	String OPINION_ID = "OPINION_ID";

	String OPINION_PROCESS_ID = "OPINION_PROCESS_ID";

	String OPINION_IMG_PATH = "OPINION_IMG_PATH";

	String OPINION_IMG_URL = "OPINION_IMG_URL";

	/**
	 * Two different keys: camelCase "assignmentId" and upper-case "ASSIGNMENT_ID".
	 */
	String ASSIGNMENTID = "assignmentId";

	String ASSIGNMENT_ID = "ASSIGNMENT_ID";

	String EXCEPTION_MSG = "EXCEPTION_MSG";

	String SUBMIT_TYPE = "SUBMIT_TYPE";

	String VPN_USER = "vpn_user";

	String CUR_LOOK_DOC = "CUR_LOOK_DOC";

	/**
	 * HD_ keys parallel LOGIN_INFO and DOC_EXCHANGE for the /exedoc family.
	 */
	String HD_LOGIN_INFO = "HD_LOGIN_INFO";

	String HD_DOC_EXCHANGE = "HD_DOC_EXCHANGE";

	String DOCUMENT_TYPE = "DOCUMENT_TYPE";

	String USER_CHANGE = "USER_CHANGE";

	/**
	 * The module keys mix upper- and lower-case values, so compare each by its exact value.
	 */
	String CE_MODULE = "CE_MODULE"; // 名字登记

	String SD_MODULE = "sd_module"; // 信息上报

	String DUCHA_MODULE = "ducha_module"; // 公文调阅

	String QL_MODULE = "ql_module"; // 督办事务

	String LR_MODULE = "LR_MODULE"; // 信息录入

	String GR_MODULE = "GR_MODULE"; // 信息查询

	String YBH_MODULE = "ybh_module"; // 领导分工

	String FOCUS_MODULE = "focus_module"; // 关注文件

	String PROPERTY_MODULE = "PROPERTY_MODULE";

	/**
	 * Relative paths to installer packages, joined to the same server base as the other paths.
	 */
	String WPS_APK_URL = "/jsp/dcwork/plugin/wps_offic.apk";

	String YOZO_APK_URL = "/jsp/dcwork/plugin/yozo_offic.apk";

	String EMAIL_DEMO_DATA = "EMAIL_DEMO_DATA";

	String SCHEDUL_DEMO_DATA = "SCHEDUL_DEMO_DATA";

	/**
	 * An absolute path on the device's storage ending in "/", so a file name can be appended
	 * directly.
	 */
	String EBEN_IMAGE_PATH = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/";

	String HAS_EBEN_IMAGE = "has_eben_image";

	int LIST_MARGIN_TOP = 10;

	/**
	 * ERROR_CODE_NEGATIVE's -1 is also HANDLER_MSG_WHAT_FAIL's value; code that compares both will
	 * treat them as equal.
	 */
	int ERROR_CODE_NEGATIVE = -1;

	int ERROR_CODE_400 = 400;

	/**
	 * HANDLER_MSG_THREAD is 2; the HANDLER_MSG_WHAT_ codes 1, -1, -3, -2 and 10 and the download
	 * codes 80 and 81 all differ from it and from each other.
	 */
	int HANDLER_MSG_THREAD = 2;

	int HANDLER_MSG_WHAT_SUC = 1;

	int HANDLER_MSG_WHAT_FAIL = -1;

	/**
	 * The failure codes are negative: -1 for failure, -2 for timeout and -3 for network error.
	 */
	int HANDLER_MSG_WHAT_NET_ERR = -3;

	int HANDLER_MSG_WORD_DOWN_COMP = 80; // word 下载完成

	int HANDLER_MSG_ATTACH_DOWN_COMP = 81; // 附件 下载完成

	int HANDLER_MSG_WHAT_TIMEOUT = -2;

	/**
	 * A positive code, 10, set apart from success, 1.
	 */
	int HANDLER_MSG_WHAT_DATA_NULL = 10;
}
