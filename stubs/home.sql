-- Stand-in for the home gateway's device database GBIH.db: a small sample home.
-- standin.HomeGateway builds GBIH.db from this file at start and serves it (FTP and 0x1702 shards).
-- Column order matters: the app's DAOs read most tables by position (select * / A.*).
-- One statement per line; lines starting with "--" are skipped.

-- Floor, Location, AssociateIconID (room_pic pair), AssociateBackgroundImageID, LocationCode, Number, ShowLocationName
CREATE TABLE FloorLocationParameterTable (Floor TEXT, Location TEXT, AssociateIconID INTEGER, AssociateBackgroundImageID INTEGER, LocationCode INTEGER, Number INTEGER, ShowLocationName TEXT);
INSERT INTO FloorLocationParameterTable VALUES ('1F', 'LivingRoom', 0, 0, 3, 1, 'Living room');
INSERT INTO FloorLocationParameterTable VALUES ('1F', 'Bedroom', 1, 1, 11, 2, 'Bedroom');
INSERT INTO FloorLocationParameterTable VALUES ('1F', 'Kitchen', 2, 2, 5, 3, 'Kitchen');

-- AppAttr: 0 light, 1 video, 2 safe, 3 suitable (environment), 4 monitor, 5 video service. ShowType 2 = shown.
-- DeviceRole 4294967295 = none; 0x07RRTT01-style roles (room byte, light-type byte) are wall-panel light roles.
CREATE TABLE DeviceTable (DeviceID INTEGER, DeviceAddr TEXT, DevicePort INTEGER, DeviceRole INTEGER, DeviceName TEXT, DeviceType INTEGER, AppAttr INTEGER, Floor TEXT, Location TEXT, Number INTEGER, IsIRLearn INTEGER, CtrlOrLnglnkDevName TEXT, CtrlOrLnglnkDevType INTEGER, CtrlID TEXT, ShowType INTEGER);
INSERT INTO DeviceTable VALUES (1, '0A010001', 1, 117441281, 'Ceiling light', 2, 0, '1F', 'LivingRoom', 1, 0, 'Ceiling light', 0, '', 2);
INSERT INTO DeviceTable VALUES (2, '0A010002', 1, 0, 'Strip light', 13056, 0, '1F', 'LivingRoom', 2, 0, 'Strip light', 0, 'CT24', 2);
INSERT INTO DeviceTable VALUES (3, '0A010003', 1, 0, 'Spot light', 4609, 0, '1F', 'LivingRoom', 3, 0, 'Spot light', 0, '', 2);
INSERT INTO DeviceTable VALUES (4, '0A010004', 1, 0, 'Wall lamp', 4104, 0, '1F', 'LivingRoom', 4, 0, 'Wall lamp', 0, '', 2);
INSERT INTO DeviceTable VALUES (5, '0A010005', 1, 0, 'Dimmer', 3, 0, '1F', 'LivingRoom', 5, 0, 'Dimmer', 0, '', 2);
INSERT INTO DeviceTable VALUES (6, '0A010006', 1, 0, 'Colour strip', 4689, 0, '1F', 'LivingRoom', 6, 0, 'Colour strip', 0, '', 2);
INSERT INTO DeviceTable VALUES (7, '0A010007', 1, 0, 'Bulb', 4248, 0, '1F', 'LivingRoom', 7, 0, 'Bulb', 0, '', 2);
INSERT INTO DeviceTable VALUES (8, '0A010008', 1, 0, 'Light panel', 4610, 0, '1F', 'LivingRoom', 8, 0, 'Light panel', 0, '', 2);
INSERT INTO DeviceTable VALUES (9, '0A010009', 1, 0, 'Curtain', 4101, 3, '1F', 'LivingRoom', 9, 0, 'Curtain', 0, '', 2);
INSERT INTO DeviceTable VALUES (10, '0A01000A', 1, 4294967295, 'Air conditioner', 4097, 3, '1F', 'LivingRoom', 10, 1, 'Air conditioner', 1, 'IRAC', 2);
INSERT INTO DeviceTable VALUES (11, '0A01000A', 2, 0, 'TV', 4097, 1, '1F', 'LivingRoom', 11, 1, 'TV', 0, 'IRTV', 2);
INSERT INTO DeviceTable VALUES (12, 'player1', 0, 201, 'Music', 28929, 1, '1F', 'LivingRoom', 12, 0, 'Music', 0, '', 2);
INSERT INTO DeviceTable VALUES (13, 'movie1', 0, 0, 'Movies', 28931, 5, '1F', 'LivingRoom', 13, 0, 'Movies', 0, '', 2);
INSERT INTO DeviceTable VALUES (14, '0A01000E', 1, 0, 'Air cleaner', 4400, 3, '1F', 'LivingRoom', 14, 0, 'Air cleaner', 0, '', 2);
INSERT INTO DeviceTable VALUES (15, '0A01000F', 1, 0, 'Air quality', 32785, 3, '1F', 'LivingRoom', 15, 0, 'Air quality', 0, '', 2);
INSERT INTO DeviceTable VALUES (16, '0A010010', 1, 4294967295, 'Front door lock', 4386, 2, '1F', 'LivingRoom', 16, 0, 'Front door lock', 0, '', 2);
INSERT INTO DeviceTable VALUES (17, '0A010011', 1, 0, 'Daikin AC', 4368, 3, '1F', 'LivingRoom', 17, 0, 'Daikin AC', 0, '', 2);
INSERT INTO DeviceTable VALUES (18, '0A010012', 1, 0, 'Four-key remote', 4106, 2, '1F', 'LivingRoom', 18, 0, 'Four-key remote', 0, '', 2);
INSERT INTO DeviceTable VALUES (19, '0A010013', 0, 0, 'Monitor', 28675, 4, '1F', 'LivingRoom', 19, 0, 'Monitor', 0, '', 2);
INSERT INTO DeviceTable VALUES (20, '0B010001', 1, 117443346, 'Bedside lamp', 9, 0, '1F', 'Bedroom', 1, 0, 'Bedside lamp', 0, '', 2);
INSERT INTO DeviceTable VALUES (21, '0B010002', 1, 0, 'Bedroom curtain', 4107, 3, '1F', 'Bedroom', 2, 0, 'Bedroom curtain', 0, '', 2);
INSERT INTO DeviceTable VALUES (22, '0B010003', 1, 0, 'Hitachi AC', 4369, 3, '1F', 'Bedroom', 3, 0, 'Hitachi AC', 0, '', 2);
INSERT INTO DeviceTable VALUES (23, '0C010001', 1, 0, 'Kitchen light', 256, 0, '1F', 'Kitchen', 1, 0, 'Kitchen light', 0, '', 2);
INSERT INTO DeviceTable VALUES (24, '0C010002', 1, 0, 'Haier AC', 4372, 3, '1F', 'Kitchen', 2, 0, 'Haier AC', 0, '', 2);
INSERT INTO DeviceTable VALUES (25, '0C010003', 1, 0, 'Dongzhi AC', 4371, 3, '1F', 'Kitchen', 3, 0, 'Dongzhi AC', 0, '', 2);

-- Multi-port devices (central air conditioners, the light panel): one row per controlled port.
CREATE TABLE DevicePortControlInfoTable (DeviceID INTEGER, DeviceType INTEGER, Floor TEXT, Location TEXT, DeviceCtrlPort INTEGER, DeviceCtrlName TEXT, DeviceCtrlShowType INTEGER);
INSERT INTO DevicePortControlInfoTable VALUES (8, 4610, '1F', 'LivingRoom', 1001, 'Panel switch', 2);
INSERT INTO DevicePortControlInfoTable VALUES (8, 4610, '1F', 'LivingRoom', 1002, 'Panel dimmer', 2);
INSERT INTO DevicePortControlInfoTable VALUES (17, 4368, '1F', 'LivingRoom', 1, 'Daikin AC', 2);
INSERT INTO DevicePortControlInfoTable VALUES (22, 4369, '1F', 'Bedroom', 1, 'Hitachi AC', 2);
INSERT INTO DevicePortControlInfoTable VALUES (24, 4372, '1F', 'Kitchen', 1, 'Haier AC', 2);
INSERT INTO DevicePortControlInfoTable VALUES (25, 4371, '1F', 'Kitchen', 1, 'Dongzhi AC', 2);

-- IDCode 0x1001 (4097) with ParameterCode 1 marks a dimmer-range device as an on/off light.
CREATE TABLE DeviceParameterTable (DeviceID INTEGER, DeviceType INTEGER, IDCode INTEGER, ParameterCode INTEGER);
INSERT INTO DeviceParameterTable VALUES (3, 4609, 4097, 1);
INSERT INTO DeviceParameterTable VALUES (4, 4104, 4097, 1);

CREATE TABLE MulStateDeviceInfoTable (DeviceID INTEGER, DeviceType INTEGER, DeviceStateCtrlType INTEGER, DeviceStateCtrlPort INTEGER);
INSERT INTO MulStateDeviceInfoTable VALUES (9, 4101, 1, 1);
INSERT INTO MulStateDeviceInfoTable VALUES (9, 4101, 2, 2);
INSERT INTO MulStateDeviceInfoTable VALUES (9, 4101, 3, 3);

-- Keyed commands: the app sends (IDCode, OperateCode) for CtrlID + CtrlOrLnglnkDevType + KeyValue.
CREATE TABLE ControlTable (CtrlID TEXT, CtrlOrLnglnkDevType INTEGER, KeyValue TEXT, IDCode INTEGER, OperateCode INTEGER, KeyName TEXT);
INSERT INTO ControlTable VALUES ('CT24', 0, 'TurnOn', 4097, 1, 'On');
INSERT INTO ControlTable VALUES ('CT24', 0, 'TurnOff', 4097, 0, 'Off');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'PowerOn', 4097, 1, 'On');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'PowerOff', 4097, 2, 'Off');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'Temp1', 4097, 3, 'Cool 20');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'Temp2', 4097, 4, 'Cool 24');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'Temp3', 4097, 5, 'Cool 26');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'Temp4', 4097, 6, 'Heat 20');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'Temp5', 4097, 7, 'Heat 24');
INSERT INTO ControlTable VALUES ('IRAC', 1, 'Temp6', 4097, 8, 'Heat 26');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Power', 4097, 11, 'Power');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Mute', 4097, 12, 'Mute');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'VolumePlus', 4097, 13, 'Vol +');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'VolumeMinus', 4097, 14, 'Vol -');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'ChannelPlus', 4097, 15, 'Ch +');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'ChannelMinus', 4097, 16, 'Ch -');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Return', 4097, 17, 'Return');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Option', 4097, 18, 'Option');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom1', 0, 0, 'Custom1');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom2', 0, 0, 'Custom2');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom3', 0, 0, 'Custom3');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom4', 0, 0, 'Custom4');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom5', 0, 0, 'Custom5');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom6', 0, 0, 'Custom6');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom7', 0, 0, 'Custom7');
INSERT INTO ControlTable VALUES ('IRTV', 0, 'Custom8', 0, 0, 'Custom8');

-- SceneType 24576/24578 = room scene, 24577 = global; CtrlOrLnglnkDevType 126 = the room's timer scene,
-- 140 = arm, 141 = disarm. SceneAttribute 2 = quick start / preset; 49 and 50 = the room's Open light
-- and Close light buttons (SC08 switches the lights on, SC04 switches them off).
CREATE TABLE SceneTable (SceneID TEXT, SceneType INTEGER, AppAttr INTEGER, Floor TEXT, Location TEXT, Number INTEGER, CtrlOrLnglnkDevName TEXT, CtrlOrLnglnkDevType INTEGER, CtrlID TEXT, ShowType INTEGER);
INSERT INTO SceneTable VALUES ('SC01', 24576, 0, '1F', 'LivingRoom', 1, 'All on', 0, '', 2);
INSERT INTO SceneTable VALUES ('SC02', 24576, 0, '1F', 'LivingRoom', 2, 'All off', 0, '', 2);
INSERT INTO SceneTable VALUES ('SC03', 24576, 3, '1F', 'LivingRoom', 3, 'Cool down', 0, '', 2);
INSERT INTO SceneTable VALUES ('SC04', 24578, 1, '1F', 'LivingRoom', 4, 'Movie night', 0, '', 2);
INSERT INTO SceneTable VALUES ('SC08', 24576, 0, '1F', 'LivingRoom', 5, 'Reading', 0, '', 2);
INSERT INTO SceneTable VALUES ('SC09', 24576, 0, '1F', 'LivingRoom', 6, 'Party', 0, '', 2);
INSERT INTO SceneTable VALUES ('SC05', 24576, 0, '1F', 'Bedroom', 1, 'Wake up', 126, '', 2);
INSERT INTO SceneTable VALUES ('SC06', 24576, 0, '1F', 'Bedroom', 2, 'Sleep', 0, '', 2);
INSERT INTO SceneTable VALUES ('SC07', 24576, 0, '1F', 'Kitchen', 1, 'Cooking', 0, '', 2);
INSERT INTO SceneTable VALUES ('SG01', 24577, 0, '', '', 1, 'Leave home', 0, '', 2);
INSERT INTO SceneTable VALUES ('SG02', 24577, 0, '', '', 2, 'Back home', 0, '', 2);
INSERT INTO SceneTable VALUES ('SG03', 24577, 2, '', '', 3, 'Arm', 140, '', 2);
INSERT INTO SceneTable VALUES ('SG04', 24577, 2, '', '', 4, 'Disarm', 141, '', 2);

-- SceneExtType 17: the scene's long-press menus also offer the scene editor (SC08, SC09).
CREATE TABLE SceneParameterTable (SceneID TEXT, SceneAttribute INTEGER, SceneAssociateIconID INTEGER, SceneAlias TEXT, SceneExtType INTEGER);
INSERT INTO SceneParameterTable VALUES ('SC01', 2, 1, 'All on', 0);
INSERT INTO SceneParameterTable VALUES ('SC02', 2, 2, 'All off', 0);
INSERT INTO SceneParameterTable VALUES ('SC03', 1, 10, 'Cool down', 0);
INSERT INTO SceneParameterTable VALUES ('SC04', 50, 20, 'Movie night', 0);
INSERT INTO SceneParameterTable VALUES ('SC08', 49, 4, 'Reading', 17);
INSERT INTO SceneParameterTable VALUES ('SC09', 1, 5, 'Party', 17);
INSERT INTO SceneParameterTable VALUES ('SC05', 1, 30, 'Wake up', 0);
INSERT INTO SceneParameterTable VALUES ('SC06', 2, 31, 'Sleep', 0);
INSERT INTO SceneParameterTable VALUES ('SC07', 2, 12, 'Cooking', 0);
INSERT INTO SceneParameterTable VALUES ('SG01', 2, 40, 'Leave home', 0);
INSERT INTO SceneParameterTable VALUES ('SG02', 2, 41, 'Back home', 0);
INSERT INTO SceneParameterTable VALUES ('SG03', 1, 42, 'Arm', 0);
INSERT INTO SceneParameterTable VALUES ('SG04', 1, 43, 'Disarm', 0);

-- A scene set gathers the room scenes whose SceneAttribute equals its SceneSetAttribute (SC08).
CREATE TABLE SceneSetTable (id TEXT, SceneSetAttribute INTEGER, AppAttr INTEGER, Floor TEXT, Location TEXT, Number INTEGER, CtrlOrLnglnkDevName TEXT, CtrlOrLnglnkDevType INTEGER, ShowType INTEGER, SceneAssociateIconID INTEGER);
INSERT INTO SceneSetTable VALUES ('SS01', 49, 0, '1F', 'LivingRoom', 7, 'Lighting', 0, 2, 3);

-- AssociateType 1: running the scene opens the device's screen (SC03 -> air conditioner).
CREATE TABLE SceneDeviceAssociateTable (SceneID TEXT, DeviceID INTEGER, DeviceRole INTEGER, AssociateType INTEGER);
INSERT INTO SceneDeviceAssociateTable VALUES ('SC03', 10, 4294967295, 1);

-- Door-lock users: unlock ID, unlock method (33..35) and the scene each one runs.
CREATE TABLE DeviceInfoAssociateSceneTable (DeviceID INTEGER, DeviceRole INTEGER, DeviceInfoID INTEGER, AssociateType INTEGER, SceneID TEXT, OwnerName TEXT);
INSERT INTO DeviceInfoAssociateSceneTable VALUES (16, 4294967295, 1, 33, 'SG02', 'Alice');
INSERT INTO DeviceInfoAssociateSceneTable VALUES (16, 4294967295, 2, 34, 'SC01', 'Bob');

-- RGB light group (GroupType 0x1098, role 0x0C000001) holding the bulb.
CREATE TABLE GroupInfoTable (GroupId INTEGER, GroupName TEXT, GroupType INTEGER, GroupRole INTEGER, AppAttr INTEGER, Floor TEXT, Location TEXT, Number TEXT, CtrlOrLnglnkDevType INTEGER, ShowType INTEGER, GroupAssociateIconID INTEGER);
INSERT INTO GroupInfoTable VALUES (1, 'RGB group', 4248, 201326593, 0, '1F', 'LivingRoom', '20', 0, 2, 0);
CREATE TABLE GroupDeviceAssociateTable (GroupId INTEGER, DeviceId INTEGER);
INSERT INTO GroupDeviceAssociateTable VALUES (1, 7);

-- TimerSceneType 1 daily (HHmmss), 2 weekly (0dHHmmss, d = weekday 0..6, one row per day), 3 once (yyyyMMddHHmm).
CREATE TABLE TimerSceneInfoTable (TimerSceneType INTEGER, ExcuteTime TEXT, SceneID TEXT, SceneType INTEGER, Flag INTEGER, Info TEXT);
INSERT INTO TimerSceneInfoTable VALUES (1, '073000', 'SC05', 24576, 1, '');
INSERT INTO TimerSceneInfoTable VALUES (2, '01223000', 'SC06', 24576, 1, '');
INSERT INTO TimerSceneInfoTable VALUES (2, '01070000', 'SC05', 24576, 1, 'Alarm clock');

-- Colour ring: value bytes (big-endian) are blue, green, red, speed.
CREATE TABLE LightColorParameterTable (LightColorID INTEGER, ParameterValue INTEGER);
INSERT INTO LightColorParameterTable VALUES (1, 65281);
INSERT INTO LightColorParameterTable VALUES (2, 8453889);
INSERT INTO LightColorParameterTable VALUES (3, 16776961);
INSERT INTO LightColorParameterTable VALUES (4, 16744449);
INSERT INTO LightColorParameterTable VALUES (5, 16711681);
INSERT INTO LightColorParameterTable VALUES (6, 2164195329);
INSERT INTO LightColorParameterTable VALUES (7, 4294901761);
INSERT INTO LightColorParameterTable VALUES (8, 4286578689);
INSERT INTO LightColorParameterTable VALUES (9, 4278190081);
INSERT INTO LightColorParameterTable VALUES (10, 4278222849);
INSERT INTO LightColorParameterTable VALUES (11, 4278255361);
INSERT INTO LightColorParameterTable VALUES (12, 2147548929);
CREATE TABLE ZigBeeGroupLightColorParameterTable (ParameterValue INTEGER, BrightnessValue INTEGER);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (65281, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (8453889, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (16776961, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (16744449, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (16711681, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (2164195329, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (4294901761, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (4286578689, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (4278190081, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (4278222849, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (4278255361, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (2147548929, 80);
INSERT INTO ZigBeeGroupLightColorParameterTable VALUES (4294967295, 60);

CREATE TABLE CameraDeviceLocationAssociateTable (Floor TEXT NOT NULL, Location TEXT NOT NULL, SerialNumber TEXT NOT NULL);
INSERT INTO CameraDeviceLocationAssociateTable VALUES ('1F', 'LivingRoom', 'CAM000001');

-- Device set-up (settings hub): wall-panel keys, not shown on the room pages (ShowType 0). 40 binds its
-- keys to scenes; 41 is a light-role panel key (role 0x07RRTT01-style: room 0x51, light type 1).
INSERT INTO DeviceTable VALUES (40, '0A010020', 1, 4294967295, 'Scene panel', 4104, 0, '1F', 'LivingRoom', 40, 0, 'Scene panel', 0, '', 0);
INSERT INTO DeviceTable VALUES (41, '0A010021', 1, 117461249, 'Light panel key', 4104, 0, '1F', 'LivingRoom', 41, 0, 'Light panel key', 0, '', 0);
