/*
 * Validates a bookkeeping by reading it record by record from a hierarchical reader into a new
 * database of its own. validar drives the loop. validarRegistro checks each record and stores
 * those that are known and in place. Coletor counts, stores and groups the inconsistencies, and
 * the loop stops once the error maximum is reached. The database is closed on every path and
 * dropped unless the run reached its end; a finished run returns the database name in its result.
 */
package br.gov.serpro.sped.lanrenor.validador.fachada;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.IEntidadeBancoDadosIndividual;
import br.gov.serpro.sped.lanrenor.infra.persistencia.FabricaConfiguracaoPVA;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.serpro.vepxml.nucleo.entidade.Campo;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquico;
import br.gov.serpro.vepxml.nucleo.util.UtilData;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.serpro.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.serpro.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.serpro.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.serpro.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.serpro.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.UUID;

import javax.swing.JOptionPane;

import lanrenor.ExcecaoBancoDados;
import lanrenor.ExcecaoCancelamento;
import lanrenor.ExcecaoInconsistenciaDuplicada;
import lanrenor.ExcecaoLeituraEscrituracao;
import lanrenor.MensagemValidacao;
import lanrenor.ResultadoValidacao;

/**
 * Reads a bookkeeping into a new database of its own, storing every record with its place in the
 * hierarchy and every inconsistency; the database is dropped when the validation does not end.
 */
public class FachadaValidador {

	/**
	 * Stores and groups the inconsistencies of one validation, up to the maximums.
	 */
	public static class Coletor {

		private final IInconsistenciaDAO<Inconsistencia> dao;
		private final ResultadoValidacao resultado;
		/**
		 * Maximums and counts for each kind; a count grows only for inconsistencies that are
		 * actually stored.
		 */
		private final int maximoErros;
		private final int maximoAdvertencias;
		private int erros;
		private int advertencias;

		public Coletor(IInconsistenciaDAO<Inconsistencia> dao, ResultadoValidacao resultado, int maximoErros, int maximoAdvertencias) {
			this.dao = dao;
			this.resultado = resultado;
			this.maximoErros = maximoErros;
			this.maximoAdvertencias = maximoAdvertencias;
		}

		/**
		 * Once the count for a message's kind reaches its maximum, further messages of that kind
		 * are dropped without being stored or counted: with maximoErros 2, a third error is
		 * ignored. Every type other than ERRO counts as a warning.
		 */
		public void registrar(MensagemValidacao mensagem, Registro registro, String campo, String valor) throws ExcecaoAcessoPersistencia {
			boolean erro = mensagem.getTipo() == EnumTipoInconsistencia.ERRO;
			if (erro ? erros >= maximoErros : advertencias >= maximoAdvertencias) {
				return;
			}
			if (erro) {
				erros++;
			} else {
				advertencias++;
			}
			Inconsistencia inconsistencia = new Inconsistencia();
			inconsistencia.setTipo(mensagem.getTipo());
			// The identifier is the MensagemValidacao constant's name, while the grouping below
			// uses its message text.
			inconsistencia.setIdentificador(mensagem.name());
			inconsistencia.setIdentificadorCampo(campo);
			inconsistencia.setValorCampo(valor);
			inconsistencia.setNomeRegistro(registro.getReg());
			inconsistencia.setValorRegistro(registro.getTexto());
			inconsistencia.setLinhaArquivo(registro.getLinha());
			inconsistencia.setIdRegistro(registro.getId());
			inconsistencia.setIdRegistroPai(registro.getIdPai());
			try {
				dao.inserir(inconsistencia);
			} catch (ExcecaoInconsistenciaDuplicada e) {
				// A duplicate becomes a persistence error, which validar turns into
				// ExcecaoBancoDados, and the database is then dropped.
				throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
			}
			// Inconsistencies are grouped by message text; the first inconsistency with a given
			// text creates its list.
			resultado.getInconsistencias().computeIfAbsent(mensagem.getMensagem(), chave -> new ArrayList<Inconsistencia>()).add(inconsistencia);
		}

		/**
		 * Only errors end the reading loop; warnings past their maximum are just skipped. With
		 * maximoErros 0 the limit is already reached, so no record is read.
		 */
		public boolean isLimiteAtingido() {
			return erros >= maximoErros;
		}

		public ResultadoValidacao concluir() {
			// Valid means no errors, whatever the warnings. The message and the JOptionPane type
			// follow the worst kind found: 2 errors and 3 warnings give "Escrituração com 2
			// erro(s) e 3 advertência(s)." with ERROR_MESSAGE.
			resultado.setValido(erros == 0);
			if (erros > 0) {
				resultado.setMensagem("Escrituração com " + erros + " erro(s) e " + advertencias + " advertência(s).");
				resultado.setTipo(JOptionPane.ERROR_MESSAGE);
			} else if (advertencias > 0) {
				resultado.setMensagem("Escrituração válida, com " + advertencias + " advertência(s).");
				resultado.setTipo(JOptionPane.WARNING_MESSAGE);
			} else {
				resultado.setMensagem("Escrituração válida.");
				resultado.setTipo(JOptionPane.INFORMATION_MESSAGE);
			}
			return resultado;
		}
	}

	public static ResultadoValidacao validar(LeitorArquivoHierarquico leitor, IEntidadeBancoDadosIndividual entidade, IMostrarProgresso progresso,
			int maximoErros, int maximoAdvertencias) throws ExcecaoLeituraEscrituracao, ExcecaoCancelamento, ExcecaoBancoDados {
		// ESC_ followed by the random UUID in upper-case hex without dashes, so each run gets a
		// database of its own.
		String nomeBD = "ESC_" + UUID.randomUUID().toString().replace("-", "").toUpperCase();
		ConfiguracaoConexaoPersistencia configuracao = FabricaConfiguracaoPVA.criar(entidade);
		FachadaVepModuloPersistencia fachada = FachadaVepModuloPersistencia.obterInstancia(entidade.getDescritor());
		// Becomes true only once every database step has succeeded; the outer finally reads it to
		// decide whether to drop the database.
		boolean concluida = false;
		try {
			IPersistencia persistencia = fachada.criarBancoDados(nomeBD, configuracao);
			try {
				ResultadoValidacao resultado = new ResultadoValidacao();
				resultado.setNomeBaseDados(nomeBD);
				Coletor coletor = new Coletor(persistencia.obterDao(Inconsistencia.class), resultado, maximoErros, maximoAdvertencias);
				IRegistroDAO registros = persistencia.b();
				registros.e();
				long linhas = 0;
				Registro registro;
				Registro ultimo = null;
				// The limit is checked before each read, so after the error maximum is reached no
				// further record is consumed.
				while (!coletor.isLimiteAtingido() && (registro = leitor.lerRegistro()) != null) {
					// Checked once per record, before the record is counted; the exception leaves
					// concluida false, so the database is dropped.
					if (progresso != null && progresso.isCancelado()) {
						throw new ExcecaoCancelamento("Validação cancelada.");
					}
					// Counts every record read, including unknown and out-of-order ones that are
					// not stored.
					linhas++;
					ultimo = registro;
					validarRegistro(registro, registros, coletor);
				}
				// When the last record read is a 9999 with a QTD_LIN field, its value must equal
				// the number of records read, compared as text: 120 records with "120" pass, but
				// "0120" does not.
				if (ultimo != null && "9999".equals(ultimo.getReg()) && ultimo.getCampo("QTD_LIN") != null
						&& !String.valueOf(linhas).equals(ultimo.getCampo("QTD_LIN").getValor())) {
					coletor.registrar(MensagemValidacao.TOTAL_LINHAS_DIVERGENTE, ultimo, "QTD_LIN", ultimo.getCampo("QTD_LIN").getValor());
				}
				registros.f();
				concluida = true;
				return coletor.concluir();
			} finally {
				// Closed before the outer finally runs, so the database is shut before any attempt
				// to drop it.
				persistencia.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures, including a failed create or a duplicate inconsistency, leave
			// as ExcecaoBancoDados.
			throw new ExcecaoBancoDados(e.getMessage(), e);
		} finally {
			if (!concluida) {
				try {
					fachada.excluirBancoDados(nomeBD, configuracao);
				} catch (ExcecaoAcessoPersistencia e) {
					// A failed drop is only printed, so it does not replace the exception that
					// ended the run.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores a known record that is in its place, then checks its fields.
	 */
	private static void validarRegistro(Registro registro, IRegistroDAO registros, Coletor coletor) throws ExcecaoAcessoPersistencia {
		// A record without metadata is unknown; it is reported with its record name as the value
		// and is not stored.
		if (registro.getMetadados() == null) {
			coletor.registrar(MensagemValidacao.REGISTRO_DESCONHECIDO, registro, null, registro.getReg());
			return;
		}
		// The record's layout has a parent, but the reader gave it no parent id, so it is out of
		// order; it is reported and not stored.
		if (registro.getMetadados().getPai() != null && registro.getIdPai() == null) {
			coletor.registrar(MensagemValidacao.REGISTRO_FORA_DE_ORDEM, registro, null, registro.getReg());
			return;
		}
		// Reached only by records that passed both checks above, before any field check, so a
		// record with field errors is still kept.
		registros.b(registro);
		// A wrong field count is reported once, with the count found as the value, and the fields
		// are then not checked.
		if (registro.getCampos().size() != registro.getMetadados().getMetadadosCampos().size()) {
			coletor.registrar(MensagemValidacao.QUANTIDADE_CAMPOS_INVALIDA, registro, null, String.valueOf(registro.getCampos().size()));
			return;
		}
		for (Campo campo : registro.getCampos()) {
			MetadadosCampo metadados = campo.getMetadados();
			String valor = campo.getValor();
			// An empty value is an error only for a mandatory field; the type checks below apply
			// only to values that are not empty.
			if (valor.isEmpty()) {
				if (metadados.isObrigatorio()) {
					coletor.registrar(MensagemValidacao.CAMPO_OBRIGATORIO, registro, metadados.getId(), valor);
				}
			} else if (metadados.getTipo() == 'N' && !valor.matches("-?\\d+(,\\d+)?")) {
				coletor.registrar(MensagemValidacao.NUMERO_INVALIDO, registro, metadados.getId(), valor);
			} else if (metadados.getTipo() == 'D' && !UtilData.isDataValida(valor)) {
				coletor.registrar(MensagemValidacao.DATA_INVALIDA, registro, metadados.getId(), valor);
			}
		}
	}
}
